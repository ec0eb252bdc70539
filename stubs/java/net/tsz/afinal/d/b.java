// Stand-in for the afinal HTTP library's download handle (the running download).
package net.tsz.afinal.d;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One download: an HTTP GET written to a file, run on its own thread. */
public class b implements Runnable {
	private final String url;
	private final String path;
	private final boolean resume;
	private final a_2 callback;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	public b(String url, String path, boolean resume, a_2 callback) {
		this.url = url;
		this.path = path;
		this.resume = resume;
		this.callback = callback;
	}

	/** Stops the download; the callback then hears "user stop download thread". */
	public void b() {
		stopped = true;
	}

	public void run() {
		post(new Runnable() {
			public void run() {
				callback.a();
			}
		});
		HttpURLConnection conn = null;
		try {
			File file = new File(path);
			long have = resume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				// nothing past the end: the file is already whole
				progress(have, have);
				done();
				return;
			}
			if (code >= 400) {
				fail("response status error code:" + code);
				return;
			}
			boolean append = have > 0 && code == 206;
			long start = append ? have : 0;
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : start + length;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				long current = start;
				long last = 0;
				int n;
				while (!stopped && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - last >= 200) {
						last = now;
						progress(total, current);
					}
				}
				if (!stopped) {
					progress(total < 0 ? current : total, current);
				}
			} finally {
				out.close();
				in.close();
			}
			if (stopped) {
				fail("user stop download thread");
			} else {
				done();
			}
		} catch (Exception e) {
			fail(stopped ? "user stop download thread" : e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void progress(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				callback.a(total, current);
			}
		});
	}

	private void fail(final String msg) {
		post(new Runnable() {
			public void run() {
				callback.a(msg);
			}
		});
	}

	private void done() {
		post(new Runnable() {
			public void run() {
				callback.b();
			}
		});
	}

	private void post(Runnable r) {
		main.post(r);
	}
}
