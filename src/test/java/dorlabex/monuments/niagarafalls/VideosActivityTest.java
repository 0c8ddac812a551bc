/*
 * Drives VideosActivity through the local server and the app's shared preferences, which hold the
 * cached feed under saved_json and the registration under is_user_registered and uid. The tests
 * cover the first fetch, later starts from the saved copy, the refresh button, playing a row,
 * registering the device, starting offline, the rate popup on back and the options menu.
 * AsyncTasks run in line, so most results are there when setup returns, but thumbnails and posted
 * results still need the main looper to run.
 */
package dorlabex.monuments.niagarafalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VideosActivityTest extends StandIns {
	/**
	 * The test asserts saved_json here, so this is the preferences file the activity writes.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dorlabex.monuments.niagarafalls", Context.MODE_PRIVATE);
	private VideosActivity activity;
	private ListView list;

	private void start() {
		activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
		list = (ListView)activity.findViewById(R.id.list_view);
	}

	@Test
	public void firstStartShowsTheFeedAndSavesIt() throws Exception {
		start();
		// Four rows, the number of items the test expects in the served feed.
		assertTrue(waitFor(() -> list.getChildCount() == 4));
		assertEquals("Niagara Falls from the air", ((TextView)list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
		assertTrue(prefs.getString("saved_json", "").contains("Cave of the Winds walk"));
		assertTrue(((LinearLayout)activity.findViewById(R.id.admob_sn_view_main)).getChildAt(0) instanceof AdView);
		assertTitleBarWorks(activity);
	}

	@Test
	public void laterStartShowsTheSavedList() {
		// A saved feed of one item: an adapter count of 1 shows that a later start lists the saved
		// copy instead of the four-item feed.
		prefs.edit().putString("saved_json", "{\"data\":{\"items\":[{\"video\":{\"id\":\"saved1\",\"title\":\"Saved\",\"thumbnail\":{\"hqDefault\":\"http://i.ytimg.com/vi/saved1/hqdefault.png\"}}}]}}").commit();
		start();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void refreshSpinsFetchesAgainAndRebuildsTheList() throws Exception {
		// The saved list is empty, so a later count of 4 can only come from the refresh.
		prefs.edit().putString("saved_json", "{\"data\":{\"items\":[]}}").commit();
		start();
		ImageView refresh = (ImageView)activity.findViewById(R.id.imgvwRefreshList);
		File cached = new File(activity.getCacheDir(), "thumbnails/cached");
		// A marker file in the thumbnail cache shows whether a click clears the cache.
		cached.createNewFile();
		refresh.performClick();
		assertNotNull(refresh.getAnimation());
		assertFalse(cached.exists());
		cached.createNewFile();
		// The main looper has not run yet, so the first refresh has not finished, and this second
		// click leaves the marker file in place.
		refresh.performClick();
		assertTrue(cached.exists());
		// Running the looper finishes the refresh, which stops the spin and fills the list with
		// the four fetched items.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(refresh.getAnimation());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void aFailedRefreshKeepsTheListAndStopsSpinning() {
		start();
		// With the server stopped, the refresh request fails, yet the four rows already shown must
		// stay and the spin must stop.
		server.stop(0);
		ImageView refresh = (ImageView)activity.findViewById(R.id.imgvwRefreshList);
		refresh.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(refresh.getAnimation());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void tappingARowPlaysThatVideo() {
		start();
		// Position 1 is the second feed item, whose title and id must reach YouTubeActivity
		// through the intent.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
		YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
		assertEquals("Maid of the Mist boat tour", player.getTitle().toString());
		assertEquals("https://www.youtube.com/embed/niagara0002", shadowOf((WebView)player.findViewById(R.id.youtube_view)).getLastLoadedUrl());
	}

	@Test
	public void firstOnlineStartRegistersTheDeviceOnceItHasAnId() {
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// With no device id, a start must not register. A later start with an id must register and
		// save that id as uid.
		shadowOf(phone).setDeviceId(null);
		start();
		assertFalse(prefs.contains("is_user_registered"));
		shadowOf(phone).setDeviceId("358240051111110");
		start();
		assertTrue(prefs.getBoolean("is_user_registered", false));
		assertEquals("358240051111110", prefs.getString("uid", null));
	}

	@Test
	public void offlineStartShowsANoticeAndFetchesNothing() {
		// A null active network makes Utils.isConnectedToInternet return false.
		shadowOf((ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
		assertFalse(prefs.contains("saved_json") || prefs.contains("is_user_registered"));
	}

	@Test
	public void backShowsTheRatePopupFirstAndEveryFifthTimeUntilRated() {
		start();
		activity.onBackPressed();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this App", shadowOf(popup).getTitle().toString());
		assertFalse(activity.isFinishing());
		popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// After the first popup, back presses two to five show no new dialog. The sixth press
		// shows a new one.
		for (int i = 0; i < 4; i++)
			activity.onBackPressed();
		assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(popup, again);
		// The positive button opens the app's store page. After that, back shows no popup again,
		// as the last check confirms.
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=dorlabex.monuments.niagarafalls", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackPressed();
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuHoldsSettings() {
		start();
		// RoboMenu gives onCreateOptionsMenu a menu to inflate into without a real action bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
	}
}
