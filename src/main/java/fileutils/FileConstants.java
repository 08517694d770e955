/*
 * Static setup sets ZERO and reads the file and line separators without keeping either.
 */
package fileutils;

import java.io.File;

public class FileConstants {

    public static final int ZERO;

    static {
        ZERO = 0;
        char separator = File.separatorChar;
        System.lineSeparator();
    }
}
