// Stand-in for the Umeng analytics agent's startup call (online settings update): no network.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {

	public static void c(Context context) {
		Log.i("MobclickAgent", "start " + context.getClass().getName());
	}
}
