/*
 * Checks FileUtils.iterateFiles on a temporary tree. With a name selector for ".vob" and
 * Filters.ALWAYS, the walk must return the matching regular files at every depth and nothing else.
 * Passing a plain file where a directory is expected must throw IllegalArgumentException.
 */
package fileutils;

import static org.junit.Assert.assertEquals;

import filefilter.FileSelector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Matches on the name alone, so the directory folder.vob passes it too; leaving that directory
     * out is up to iterateFiles.
     */
    private final FileSelector vob = file -> file.getName().endsWith(".vob");

    @Test
    public void iterateFilesReturnsTheMatchingFilesOfTheWholeTreeAndNoDirectory() throws Exception {
        File root = tmp.getRoot();
        File a = tmp.newFile("a.vob");
        // Creates x, x/y and x/y/folder.vob, so the files below can be made inside x and x/y.
        tmp.newFolder("x", "y", "folder.vob");
        File b = tmp.newFile("x/b.vob");
        File c = tmp.newFile("x/y/c.vob");
        tmp.newFile("x/notes.txt");
        // Contains ".vob" but ends in ".txt", so the selector rejects it.
        tmp.newFile("x/y/c.vob.txt");

        // Collected into a set, so the order of the walk is not part of the check.
        Set<File> found = new HashSet<>();
        for (Iterator<File> files = FileUtils.iterateFiles(root, vob, filefilter.Filters.ALWAYS); files.hasNext(); ) {
            found.add(files.next());
        }
        assertEquals(Set.of(a, b, c), found);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileGivenAsTheDirectoryIsRefused() throws Exception {
        FileUtils.iterateFiles(tmp.newFile("a.vob"), vob, filefilter.Filters.ALWAYS);
    }
}
