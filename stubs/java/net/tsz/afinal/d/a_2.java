// Stand-in for the afinal HTTP library's download callback base class.
package net.tsz.afinal.d;

/** Download callback; every call arrives on the main thread. */
public abstract class a_2 {

	/** The download started. */
	public void a() {
	}

	/** Progress: bytes in the whole file and bytes the file holds now. */
	public void a(long total, long current) {
	}

	/** The download failed, or was stopped ("user stop download thread"). */
	public void a(String msg) {
	}

	/** The file is complete. */
	public void b() {
	}
}
