/*
 * Holds one lazily created shared instance carrying an int counter that starts at 0.
 */
package state;

public class SharedState {

    public static SharedState instance = null;
    public int count = 0;

    public static SharedState getInstance() {
        if (instance == null) {
            instance = new SharedState();
        }
        return instance;
    }
}
