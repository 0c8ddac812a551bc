/*
 * Checks InfoActivity's text sections against the monument API served by the local server. Three
 * cases are covered: the default data, a one-monument file written to a temporary folder and
 * served in place of the default one, and an empty folder or a stopped server. Each test sets up
 * the server it needs and then opens a new activity.
 */
package dorlabex.monuments.niagarafalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class InfoActivityTest extends StandIns {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private InfoActivity activity;

	private TextView section(int id) {
		return (TextView)activity.findViewById(id);
	}

	private void open() {
		activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
	}

	@Test
	public void fillsTheSectionsFromTheMonumentApi() {
		open();
		assertEquals("Introduction", section(R.id.textView0).getText().toString());
		assertTrue(section(R.id.textView1).getText().toString().startsWith("Niagara Falls is a group of three waterfalls"));
		assertTrue(section(R.id.textView13).getText().toString().startsWith("Niagara Falls State Park"));
		assertTrue(((LinearLayout)activity.findViewById(R.id.admob_mon_view_info)).getChildAt(0) instanceof AdView);
		assertTitleBarWorks(activity);
	}

	@Test
	public void hidesTheSectionsTheMonumentLacks() throws Exception {
		// The server from StandIns is stopped first, because serve points the proxy settings at
		// the new server's own port.
		server.stop(0);
		data.newFolder("monuments");
		// The server finds this file from the request's id parameter. The expected text "Itsold"
		// shows the activity drops both the newline and the apostrophe, and a null history must
		// hide its section.
		Files.writeString(new File(data.getRoot(), "monuments/dorlabex.monuments.niagarafalls.json").toPath(), "[{\"monument\":{\"introduction\":\"It's\\nold\",\"history\":null}}]");
		server = serve(data.getRoot());
		open();
		assertEquals("Itsold", section(R.id.textView1).getText().toString());
		assertEquals(View.VISIBLE, section(R.id.textView0).getVisibility());
		assertEquals(View.INVISIBLE, section(R.id.textView2).getVisibility());
		assertEquals(View.INVISIBLE, section(R.id.textView3).getVisibility());
		assertEquals(View.INVISIBLE, section(R.id.textView13).getVisibility());
	}

	@Test
	public void anUnknownPackageOrAFailedRequestLeavesTheSectionsEmpty() throws Exception {
		server.stop(0);
		// An empty folder makes the server answer with an empty monuments list. Stopping the
		// server then makes the request fail. In both cases textView1 stays empty and the heading
		// stays visible.
		server = serve(data.getRoot());
		open();
		assertEquals("", section(R.id.textView1).getText().toString());
		server.stop(0);
		open();
		assertEquals("", section(R.id.textView1).getText().toString());
		assertEquals(View.VISIBLE, section(R.id.textView0).getVisibility());
	}
}
