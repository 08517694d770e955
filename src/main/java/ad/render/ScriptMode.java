/*
 * Ad scripting modes, including NONE, each printing its fixed lowercase label through toString.
 */
package ad.render;

public enum ScriptMode {

    NATIVE("native"),

    JAVASCRIPT("javascript"),

    NONE("none");

    public final String label;

    ScriptMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
