// Stand-in for the Samsung phone's native font library (libdatacenter): its Java face.
package com.cool.font.pack;

import java.io.File;

public class DataCenter {

	/**
	 * The folder of the phone's current font pack, from the setting "datacenter.fontdir"; by
	 * default the phone's default font pack.
	 */
	public static String getFileString() {
		return System.getProperty("datacenter.fontdir",
				new File(System.getProperty("java.io.tmpdir"), "datacenter/default").getPath());
	}
}
