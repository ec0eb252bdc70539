// Stand-in for the Umeng analytics agent (MobclickAgent): records to the log, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String id, String label) {
		Log.i(TAG, "event " + id + " " + label);
	}

	public static void onEvent(Context context, String id, Map<String, String> map) {
		Log.i(TAG, "event " + id + " " + map);
	}
}
