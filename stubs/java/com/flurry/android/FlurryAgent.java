// Stand-in for the Flurry analytics SDK: only the members the app calls; it records and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {}
	public static void onPageView() {}
	public static void setLogEnabled(boolean enabled) {}
	public static void setLogLevel(int level) {}
	public static void onEndSession(Context context) {}
}
