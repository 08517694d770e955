package scanner;

import java.util.ArrayList;

/**
 * Holds the paths that the last media scan found.
 */
public class MediaScanner {

    public static MediaScanner instance = null;
    public ArrayList<String> files = new ArrayList<>();

    /**
     * Created on first use and shared by every caller after that.
     */
    public static MediaScanner getInstance() {
        if (instance == null) {
            instance = new MediaScanner();
        }
        return instance;
    }
}
