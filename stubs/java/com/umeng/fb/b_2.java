// Stand-in for the Umeng feedback library's reply check: there is no feedback server, so no
// reply ever arrives and nothing is shown.
package com.umeng.fb;

import android.content.Context;

public class b_2 {

	public static void a(Context context, a_2 style) {
	}
}
