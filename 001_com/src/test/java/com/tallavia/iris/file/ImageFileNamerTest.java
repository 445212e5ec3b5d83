/*
 * Checks that nextFileName numbers a new image one past the highest-numbered image in the folder
 * and its subfolders.
 */
package com.tallavia.iris.file;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageFileNamerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theNextNameFollowsTheHighestNumberedImageInTheFolderAndItsSubfolders() throws Exception {
		File images = folder.getRoot();
		new File(images, "0000003.jpg").createNewFile();
		new File(images, "album").mkdir();
		new File(images, "album/0000007.JPG").createNewFile();
		new File(images, "0000099.txt").createNewFile();

		// 0000007.JPG in the subfolder is the highest image, since 0000099.txt is not one, so the
		// next name is 0000008. No image carries the DIST prefix, so that sequence starts at
		// 0000001.
		assertEquals(new File(images, "0000008.jpg").getPath(),
				ImageFileNamer.nextFileName(images, "", "", ".jpg"));
		assertEquals(new File(images, "DIST0000001.jpg").getPath(),
				ImageFileNamer.nextFileName(images, "DIST", "", ".jpg"));
	}
}
