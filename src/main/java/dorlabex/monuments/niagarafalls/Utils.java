/*
 * Static helpers for the activities: a check for an active network connection, a toast, a GET that
 * parses the whole response body as a JSON object, and an intent that opens the developer's store
 * page.
 */
package dorlabex.monuments.niagarafalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class Utils {

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	//Returns null when the request or the parse fails
	public static JSONObject getJsonFromURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			// The \A delimiter makes next() return the whole stream as one token. An empty body
			// gives "", which JSONObject rejects, so the method returns null.
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return new JSONObject(scanner.hasNext() ? scanner.next() : "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * params is appended to url as it stands, so it must begin with whatever separator the URL
	 * needs, such as ? or &.
	 */
	public static JSONObject getJsonFromURL(Context context, String url, String params) {
		return getJsonFromURL(url + params);
	}

	public static void moreApps(Activity activity) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=dorlabex"));
		activity.startActivity(i);
	}
}
