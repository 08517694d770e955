package filefilter;

import java.io.FileFilter;

/**
 * A file filter that the file utilities combine with the helpers in FilterUtils.
 */
public interface FileSelector extends FileFilter {
}
