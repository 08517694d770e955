package filefilter;

import java.io.File;

public class Filters {

    /**
     * Accepts every directory, so a walk that uses it as its directory selector visits the whole
     * tree.
     */
    public static final FileSelector ALWAYS = File::isDirectory;
}
