/*
 * Shows a thumbnail in an ImageView. A bitmap already in the in-memory map is shown at once.
 * Otherwise the loading drawable goes up, and one background thread takes the image from a file in
 * the cache folder, downloading it there first if needed, then posts it back to the UI thread. The
 * map and the folder are shared by every call, and clearCache empties both. The view's tag must
 * hold the URL, or the fetched bitmap is not shown.
 */
package dorlabex.monuments.niagarafalls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Loads list thumbnails off the UI thread, cached in memory and in the app's cache folder
public class ImageLoader {
	private Map<String, Bitmap> memory_cache = new ConcurrentHashMap<String, Bitmap>();
	private File cache_dir;
	/**
	 * One thread runs the jobs in the order they were submitted, so a second request for a URL
	 * runs after the first and finds its file already written.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public ImageLoader(Context context) {
		cache_dir = new File(context.getCacheDir(), "thumbnails");
		cache_dir.mkdirs();
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap bitmap = memory_cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.loading);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or decode keeps the placeholder and caches nothing, so the
				// next call for this URL tries again.
				if (bitmap == null)
					return;
				memory_cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//The row may have been recycled for another video meanwhile
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by the URL's hash code, and a file already present is decoded without
		// any network request.
		File file = new File(cache_dir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) != -1;)
					out.write(buffer, 0, count);
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clearCache() {
		memory_cache.clear();
		for (File file : cache_dir.listFiles())
			file.delete();
	}
}
