// Stand-in for the StartApp ads SDK: only the members the app calls; it shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {}
	public static void init(Context context, String developerId, String appId) {}
	public void onResume() {}
	public void onPause() {}
	public void onBackPressed() {}
}
