/*
 * Checks ImageLoader against the local server that StandIns starts. The placeholder and a
 * downloaded thumbnail are told apart by bitmap width, and waitFor runs the main looper until the
 * background job has posted its result. Each test starts a plain Activity and a new loader over
 * the app's thumbnails cache folder.
 */
package dorlabex.monuments.niagarafalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageLoaderTest extends StandIns {
	private static final String PICTURE = "http://i.ytimg.com/vi/niagara0001/hqdefault.png";
	private Activity activity;
	private File cache;
	private ImageLoader loader;

	@Before
	public void startAScreen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		cache = new File(activity.getCacheDir(), "thumbnails");
		loader = new ImageLoader(activity);
	}

	//The placeholder is 16 pixels wide, the stand-in server's thumbnails 48
	private static int shownWidth(ImageView view) {
		return ((BitmapDrawable)view.getDrawable()).getBitmap().getWidth();
	}

	private ImageView show(String url) {
		ImageView view = new ImageView(activity);
		// The tag is set before DisplayImage because the loader only shows the fetched bitmap
		// while the tag still equals the URL.
		view.setTag(url);
		loader.DisplayImage(url, activity, view);
		return view;
	}

	@Test
	public void eachRowGetsItsDownloadedThumbnail() throws Exception {
		activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
		ListView list = (ListView)activity.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> list.getChildCount() == 4 && shownWidth((ImageView)list.getChildAt(3).findViewById(R.id.img_view_thumnail)) == 48));
		// Thumbnails are cached one file per URL, so four files means the four rows asked for four
		// different URLs.
		assertEquals(4, cache.list().length);
	}

	@Test
	public void clearCacheMakesTheNextDisplayDownloadAgain() throws Exception {
		ImageView view = show(PICTURE);
		assertEquals(16, shownWidth(view));
		assertTrue(waitFor(() -> shownWidth(view) == 48));
		loader.clearCache();
		assertEquals(0, cache.list().length);
		// clearCache also empties the memory map, so the same URL shows the placeholder again and
		// is fetched into one new file.
		assertEquals(16, shownWidth(show(PICTURE)));
		assertTrue(waitFor(() -> cache.list().length == 1));
	}

	@Test
	public void placeholderStaysWhenTheRowMovedOnOrTheDownloadFails() throws Exception {
		ImageView missing = show("http://i.ytimg.com/vi/missing/hqdefault.png");
		ImageView moved = show(PICTURE);
		// Changing the tag works like a recycled row: when the bitmap arrives, this view no longer
		// matches and keeps the placeholder.
		moved.setTag("http://i.ytimg.com/vi/niagara0002/hqdefault.png");
		// This job is queued behind the other two on the single loader thread. Once it shows 48
		// pixels, they have finished, so the 16-pixel checks below are final.
		ImageView later = show(PICTURE);
		assertTrue(waitFor(() -> shownWidth(later) == 48));
		assertEquals(16, shownWidth(moved));
		assertEquals(16, shownWidth(missing));
	}
}
