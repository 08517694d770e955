/*
 * Lists files under a directory through FileSelector filters. iterateFiles builds combined
 * filters, then collectFiles walks the tree depth first into a LinkedList whose iterator is
 * returned.
 */
package fileutils;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import filefilter.FileSelector;
import filefilter.FilterUtils;
import filefilter.FilterWrapper;
import filefilter.Filters;

public class FileUtils {

    static {
        // size values are computed but never kept
        BigInteger oneKb = BigInteger.valueOf(1024L);
        oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb)))));
        oneKb.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
    }

    /**
     * Recurses into each directory that listFiles returns and adds directories only when
     * includeSubDirectories is set. A null listing, as for an unreadable folder, adds nothing.
     */
    public static void collectFiles(Collection<File> files, File directory, FileSelector filter, boolean includeSubDirectories) {
        File[] found = directory.listFiles((FileFilter) filter);
        if (found != null) {
            for (File file : found) {
                if (file.isDirectory()) {
                    if (includeSubDirectories) {
                        files.add(file);
                    }
                    collectFiles(files, file, filter, includeSubDirectories);
                } else {
                    files.add(file);
                }
            }
        }
    }

    public static Iterator<File> iterateFiles(File directory, FileSelector fileFilter, FileSelector dirFilter) {
        // Throws IllegalArgumentException for a path that is missing or is not a directory.
        if (!directory.isDirectory())
            throw new IllegalArgumentException("Parameter 'directory' is not a directory: " + directory);
        FileSelector[] fileFilters = new FileSelector[2];
        fileFilters[0] = fileFilter;
        FileSelector directorySelector = Filters.DIRECTORY;
        int zero = FilterUtils.ZERO;
        fileFilters[1] = new FilterWrapper(directorySelector);
        // The file filter is ANDed with a wrapper around the DIRECTORY selector, while the
        // directory filter is ANDed with the selector itself.
        FileSelector effectiveFileFilter = FilterUtils.and(fileFilters);
        FileSelector effectiveDirFilter = FilterUtils.and(dirFilter, directorySelector);
        Collection<File> files = new LinkedList<>();
        FileSelector[] combined = {effectiveFileFilter, effectiveDirFilter};
        // Both combined filters are ORed and wrapped for the walk; since includeSubDirectories is
        // false, only non-directory entries reach the result.
        collectFiles(files, directory, new FilterWrapper(FilterUtils.or(combined), 1), false);
        return files.iterator();
    }
}
