// Stand-in for the Umeng feedback library's notification style.
package com.umeng.fb;

public enum a_2 {
	AlertDialog
}
