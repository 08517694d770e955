package filefilter;

import java.io.File;

/**
 * Shared selectors that capture nothing, so one instance serves every caller.
 */
public class Filters {

    /**
     * Accepts every file, so a walk that uses it as its directory selector visits the whole tree.
     */
    public static final FileSelector ALWAYS = file -> true;

    /**
     * Accepts directories alone.
     */
    public static final FileSelector DIRECTORY = File::isDirectory;
}
