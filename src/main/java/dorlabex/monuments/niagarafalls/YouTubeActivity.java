/*
 * Plays one video: it titles the screen from the video_title extra and loads YouTube's embed page
 * for the video_id extra in a WebView with JavaScript enabled.
 */
package dorlabex.monuments.niagarafalls;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class YouTubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		setTitle(getIntent().getStringExtra("video_title"));
		WebView youtube_view = (WebView)findViewById(R.id.youtube_view);
		youtube_view.getSettings().setJavaScriptEnabled(true);
		youtube_view.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
	}
}
