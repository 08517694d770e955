/*
 * Static setup publishes ZERO and creates four ThreadLocal instances that are held only in a local
 * array.
 */
package duration;

public final class ThreadLocals {

    public static final int ZERO;

    static {
        ZERO = 0;
        ThreadLocal[] values = new ThreadLocal[4];

        for(int i = 0; i < 4; ++i) {
            values[i] = new ThreadLocal<>();
        }
    }
}
