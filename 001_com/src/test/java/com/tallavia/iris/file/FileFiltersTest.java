/*
 * Plain JUnit tests, with no Robolectric, on the gallery's image and text file filters and on how
 * FileNameUtils turns a path into a title. Test files are created in a temporary folder removed
 * after each test.
 */
package com.tallavia.iris.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The gallery's file filters and the title taken from a file's path. */
public class FileFiltersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Names are sorted because File.listFiles returns files in no set order.
     */
    private String[] names(File[] files) {
        String[] result = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = files[i].getName();
        }
        Arrays.sort(result);
        return result;
    }

    @Test
    public void imageAndTextFiltersPickTheirFilesAndSkipFolders() throws Exception {
        for (String name : new String[]{"0000001.jpg", "scan.PNG", "0000001.xml", "note.txt", "old.TXT"}) {
            folder.newFile(name);
        }
        // A folder whose name ends in .jpg, which the image filter must leave out.
        folder.newFolder("album.jpg");
        File root = folder.getRoot();

        // Extensions match regardless of case. The .xml file matches neither filter.
        assertArrayEquals(new String[]{"0000001.jpg", "scan.PNG"}, names(root.listFiles(new ImageFileFilter())));
        assertArrayEquals(new String[]{"note.txt", "old.TXT"}, names(root.listFiles(new ResultFileFilter())));
    }

    @Test
    public void titleIsTheNameWithoutFolderOrLastExtension() {
        assertEquals("0000001", FileNameUtils.getFileName("/sdcard/Prodigi/Images/0000001.jpg"));
        // Only the last extension is removed, and a name with no extension is returned unchanged.
        assertEquals("my.page", FileNameUtils.getFileName("/sdcard/my.page.txt"));
        assertEquals("notes", FileNameUtils.getFileName("notes"));
    }
}
