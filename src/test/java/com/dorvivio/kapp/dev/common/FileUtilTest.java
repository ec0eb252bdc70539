/*
 * Checks how FileUtil.createFontFile splits a package's font entries. It builds an apk-style zip
 * holding an English font, a Chinese font and a 2 MiB text entry, then extracts it. The Chinese
 * font must come out as p-zh.ttf, the English one as p-en.ttf, and nothing else.
 */
package com.dorvivio.kapp.dev.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createFontFileTakesTheFontOfOneMegabyteOrMoreAsChinese() throws Exception {
		String en = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
		String zh = "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf";
		String dir = folder.getRoot() + "/";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + "p.apk"))) {
			for (String font : new String[] { en, zh }) {
				zip.putNextEntry(new ZipEntry(new File(font).getName()));
				Files.copy(Paths.get(font), zip);
			}
			zip.putNextEntry(new ZipEntry("readme.txt"));
			// 2 << 20 is 2,097,152 zero bytes, over one megabyte, so size alone cannot decide
			// which entries are taken.
			zip.write(new byte[2 << 20]);
		}
		// Output names are dir + "p" + "-zh.ttf" or "-en.ttf", next to p.apk; with p.apk that
		// makes three files in the folder.
		FileUtil.createFontFile(dir + "p.apk", dir, "p");
		assertArrayEquals(Files.readAllBytes(Paths.get(zh)), Files.readAllBytes(Paths.get(dir + "p-zh.ttf")));
		assertArrayEquals(Files.readAllBytes(Paths.get(en)), Files.readAllBytes(Paths.get(dir + "p-en.ttf")));
		// Only the .ttf entries are extracted.
		assertEquals(3, folder.getRoot().list().length);
	}
}
