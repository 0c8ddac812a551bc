/*
 * Shows a monument's information screen from a JSON record fetched in the background, and manages
 * the banner and StartApp ads plus a Flurry analytics session across the activity lifecycle.
 * onCreate builds the request URL, sets the layout and starts GetMonumentesInfoTask. The task
 * downloads and unwraps the record off the UI thread, then onPostExecute fills pairs of heading
 * and body text views, hiding any pair whose field is missing. The other lifecycle overrides
 * forward onResume, onPause and back presses to the StartApp ad, pair Flurry's start and end
 * calls, and destroy the banner.
 */
package dorlabex.monuments.niagarafalls;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends Activity {

	LinearLayout layout7;
	TextView textView0,textView1,textView2,textView3,textView4,textView5,textView6;
	TextView textView7,textView8,textView9,textView10,textView11,textView12,textView13;
	/**
	 * Static and read by the background task, so onCreate must assign it before the task is
	 * executed.
	 */
	private static String  url;
	private StartAppAd startAppAd = new StartAppAd(this);
	private AdView adView; /*Your ad*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app's package name is sent as the id parameter, so each package build requests its
		// own monument record.
		url = "http://api.example/hotapp_videos/monument?id=" + getPackageName();
		Log.d("","logger package name :" + getPackageName());
		try {
        	StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		} catch (Exception e) {}

		// The layout must be set before the task starts, because onPostExecute looks up its views
		// with findViewById.
		setContentView(R.layout.activity_info);
		new GetMonumentesInfoTask().execute();
		/************************************** Admob Start *****************************************/
		try {
        	// Any exception while creating or attaching the banner is swallowed, so the info
        	// screen still loads without an ad.
        	adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_AD_UNIT_ID");
     		LinearLayout layout = (LinearLayout)findViewById(R.id.admob_mon_view_info);
     	    layout.addView(adView);
            adView.loadAd(new AdRequest());
		} catch (Exception e) {}
        /************************************** Admob End *****************************************/
	}

	/**
	 * Only the backlayout id closes the screen; clicks from any other view fall through and do
	 * nothing.
	 */
	public void onViewClick(View v){
		int res_id = v.getId();
		switch(res_id){
		case R.id.backlayout:
			try {
				finish();
			} catch (Exception e) {
			}break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, so every start is matched by an end.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.onPageView();
	    FlurryAgent.setLogEnabled(true);
	    FlurryAgent.setLogLevel(Log.VERBOSE);
		}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		}
	/********************************* StartAppAd lifecycle management *********************************/
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// The ad sees the back press before super.onBackPressed finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	@Override
	protected void onDestroy() {
		// adView stays null if its constructor threw in onCreate, so destroy is skipped then.
		if (adView != null) {
			try {
				adView.destroy();
			} catch (Exception e) {}
		}
		super.onDestroy();
	}
	/************************************** More Apps *****************************************/
	public void moreAppsClick(View v){
		Utils.moreApps(this);
	}
	/**************** Info Data Api Task And Post Execute *********/
	private class GetMonumentesInfoTask extends AsyncTask<Void, Void, JSONObject> {
		private JSONArray monument_data;
		private JSONObject monument;
		private String introduction, history, description, map_link, opening_times, tickets, how_to_reach, contacts;
		@Override
		protected JSONObject doInBackground(Void... params) {
			// A failed request returns null, which onPostExecute treats as nothing to show.
			JSONObject json = Utils.getJsonFromURL(getApplicationContext(), url, "");
			if(json == null){
				return null;
			}
			try {
				monument_data  = json.getJSONArray("monuments");
				// Only the first entry of the monuments array is used; an empty array leaves
				// monument null.
				if(monument_data.length() != 0){
					monument = monument_data.getJSONObject(0).getJSONObject("monument");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns the field, which is still null if the array was empty or parsing threw.
			return monument;
		}
		@Override
		protected void onPostExecute(JSONObject monument) {
			try {
				// The views are looked up before the null check, so the fields are assigned even
				// when nothing is shown.
				layout7      =(LinearLayout)findViewById(R.id.layout7);
				textView0    =(TextView)findViewById(R.id.textView0);
				textView1    =(TextView)findViewById(R.id.textView1);
				textView2    =(TextView)findViewById(R.id.textView2);
				textView3    =(TextView)findViewById(R.id.textView3);
				textView4    =(TextView)findViewById(R.id.textView4);
				textView5    =(TextView)findViewById(R.id.textView5);
				textView6    =(TextView)findViewById(R.id.textView6);
				textView7    =(TextView)findViewById(R.id.textView7);
				textView8    =(TextView)findViewById(R.id.textView8);
				textView9    =(TextView)findViewById(R.id.textView9);
				textView10   =(TextView)findViewById(R.id.textView10);
				textView11   =(TextView)findViewById(R.id.textView11);
				textView12   =(TextView)findViewById(R.id.textView12);
				textView13   =(TextView)findViewById(R.id.textView13);
				// No monument was loaded (empty list or failed request)
				if(monument == null){
					return;
				}
				//Set Introduction Layout
				if(!monument.isNull("introduction")){
					// The regex strips carriage returns, newlines, tabs and apostrophes without
					// inserting spaces, so "It's\nold" becomes "Itsold".
					introduction =  monument.getString("introduction").replaceAll("(\\r|\\n|\\t|')","");
					textView1.setText(introduction);
				} else {
					// Each section is a heading and body pair (here textView0 and textView1);
					// isNull is true for a missing key or a JSON null, and INVISIBLE keeps the
					// space the views take in the layout.
					textView0.setVisibility(View.INVISIBLE);
					textView1.setVisibility(View.INVISIBLE);
				}
				//Set Historical Layout
				if(!monument.isNull("history")){
					history = monument.getString("history").replaceAll("(\\r|\\n|\\t|')","");
					textView3.setText(history);
				} else {
					textView2.setVisibility(View.INVISIBLE);
					textView3.setVisibility(View.INVISIBLE);
				}
				//Set Description Layout
				if(!monument.isNull("description")){
					description = monument.getString("description").replaceAll("(\\r|\\n|\\t|')","");
					textView5.setText(description);
				} else {
					textView4.setVisibility(View.INVISIBLE);
					textView5.setVisibility(View.INVISIBLE);
				}
				//Set Map Link
				if(!monument.isNull("map_link")){
					// The cleaned map_link is stored in the task's field and not placed in any
					// view here.
					map_link = monument.getString("map_link").replaceAll("(\\r|\\n|\\t|')","");
				}
				//Set Opening Layout
				if(!monument.isNull("opening_times")){
					opening_times = monument.getString("opening_times").replaceAll("(\\r|\\n|\\t|')","");
					textView7.setText(opening_times);
				} else {
					textView6.setVisibility(View.INVISIBLE);
					textView7.setVisibility(View.INVISIBLE);
				}
				//Set Tickets Layout
				if(!monument.isNull("tickets")){
					tickets = monument.getString("tickets").replaceAll("(\\r|\\n|\\t|')","");
					textView9.setText(tickets);
				} else {
					textView8.setVisibility(View.INVISIBLE);
					textView9.setVisibility(View.INVISIBLE);
				}
				//How To Reach Layout
				if(!monument.isNull("how_to_reach")){
					how_to_reach = monument.getString("how_to_reach").replaceAll("(\\r|\\n|\\t|')","");
					textView11.setText(how_to_reach);
				} else {
					textView10.setVisibility(View.INVISIBLE);
					textView11.setVisibility(View.INVISIBLE);
				}
				//Contacts Layout
				if(!monument.isNull("contacts")){
					contacts = monument.getString("contacts").replaceAll("(\\r|\\n|\\t|')","");
					textView13.setText(contacts);
				} else {
					textView12.setVisibility(View.INVISIBLE);
					textView13.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	}// End GetMonumentesInfoTask Task
}
