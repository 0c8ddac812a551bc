package dorlabex.monuments.niagarafalls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//The app's start, with Robolectric as its host: starts the stand-in servers of stubs/ on this machine,
//gives the device an id, opens each launcher activity of the manifest, lets its work finish and prints
//what each screen shows. Not a test: `mvn -q test -Dtest=AppHost` runs it (see README).
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		// Before any activity is built, so its first requests already go through the proxies and
		// it sees a device id
		StandIns.host();
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app's own launcher activities
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			// setup() runs create, start, resume and visible; the launcher intent is given so
			// getIntent() is not empty
			Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
			//Its work is done when the screen has not changed for half a second
			String shown = null;
			// Starts from an empty screen and stops only when two snapshots in a row are equal;
			// there is no time limit
			for (String now = ""; !now.equals(shown); now = shows(activity.getWindow().getDecorView(), "")) {
				shown = now;
				// The real sleep lets the loader's thread and the network progress; idleFor then
				// runs what they posted to the main looper
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			System.out.println("\n=== " + info.activityInfo.name + "\n" + shown);
		}
	}

	//The visible texts and pictures, indented by depth
	private static String shows(View view, String indent) {
		// A hidden view's children are left out with it
		if (view.getVisibility() != View.VISIBLE)
			return "";
		String shown = "";
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			shown = indent + ((TextView)view).getText() + "\n";
		if (view instanceof ImageView && ((ImageView)view).getDrawable() instanceof BitmapDrawable) {
			Bitmap picture = ((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap();
			shown = indent + "[picture " + picture.getWidth() + "x" + picture.getHeight() + "]\n";
		}
		// The loop test also covers views that are not groups, which get no children
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++)
			shown += shows(((ViewGroup)view).getChildAt(i), indent + "  ");
		return shown;
	}
}
