package com.dorvivio.kapp.dev.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;


import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.common.StoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FontDownloadTask's resume from its temp file, with Range against the font service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTaskTest {

	@Test
	public void resumesFromTempFileAndRestartsWhenItIsLongerThanTheRemoteFile() throws Exception {
		Fixtures.storage();
		new File(StoragePaths.cacheDir).mkdirs();
		byte[] remote = Files.readAllBytes(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath());
		String url = "http://127.0.0.1:" + Fixtures.fontService().port() + "/preview/201.ttf";
		for (int tempLength : new int[] { 1000, remote.length + 10 }) {
			String path = StoragePaths.cacheDir + "f" + tempLength + ".dat";
			// a prefix of the remote file, or the whole of it and 10 bytes more
			Files.write(new File(path + ".tmp").toPath(), Arrays.copyOf(remote, tempLength));
			assertTrue(new FontDownloadTask(RuntimeEnvironment.getApplication(), url, path).execute().get(20, TimeUnit.SECONDS));
			assertArrayEquals(remote, Files.readAllBytes(new File(path).toPath()));
		}
	}
}
