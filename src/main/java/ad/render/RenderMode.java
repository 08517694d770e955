/*
 * Ad rendering modes, each carrying a fixed lowercase label that toString returns instead of the
 * name.
 */
package ad.render;

public enum RenderMode {

    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String label;

    RenderMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
