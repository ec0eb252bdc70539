package com.dorvivio.kapp.dev.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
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
		// a folder whose name holds "dat", as an app's data folder does
		String dir = StoragePaths.cacheDir + "data/";
		new File(dir).mkdirs();
		byte[] remote = Files.readAllBytes(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath());
		String url = "http://127.0.0.1:" + Fixtures.fontService().port() + "/preview/201.ttf";
		for (int tempLength : new int[] { 1000, remote.length + 10 }) {
			String path = dir + "f" + tempLength + ".dat";
			// a prefix of the remote file, or the whole of it and 10 bytes more
			Files.write(new File(path + ".tmp").toPath(), Arrays.copyOf(remote, tempLength));
			assertTrue(new FontDownloadTask(RuntimeEnvironment.getApplication(), url, path).execute().get(20, TimeUnit.SECONDS));
			assertArrayEquals(remote, Files.readAllBytes(new File(path).toPath()));
		}
	}

	@Test
	public void unknownLengthFailsAndKeepsTheTempFile() throws Exception {
		Fixtures.storage();
		new File(StoragePaths.cacheDir).mkdirs();
		// a chunked answer: no Content-Length
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[2000]);
			exchange.close();
		});
		server.start();
		try {
			String path = StoragePaths.cacheDir + "chunked.dat";
			Files.write(new File(path + ".tmp").toPath(), new byte[1000]);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/preview/1.ttf";
			assertFalse(new FontDownloadTask(RuntimeEnvironment.getApplication(), url, path).execute().get(20, TimeUnit.SECONDS));
			assertEquals(1000, new File(path + ".tmp").length());
		} finally {
			server.stop(0);
		}
	}
}
