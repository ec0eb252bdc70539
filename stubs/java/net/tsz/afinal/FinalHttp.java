// Stand-in for the afinal HTTP library's client (FinalHttp).
package net.tsz.afinal;

import net.tsz.afinal.d.a_2;
import net.tsz.afinal.d.b;

public class FinalHttp {

	/**
	 * Downloads url to path on a background thread. With resume, an existing file is continued
	 * from its length (Range header) and appended to. The returned handle's b() stops it.
	 */
	public b download(String url, String path, boolean resume, a_2 callback) {
		b task = new b(url, path, resume, callback);
		new Thread(task).start();
		return task;
	}
}
