/*
 * Shows a list of videos from a fixed YouTube playlist and caches the last fetched JSON in private
 * SharedPreferences, so the list can be drawn again on the next launch. onCreate draws from that
 * cache or starts GetYoutubeDataPlaylistData. The task's result is saved and passed to
 * createArrListForListView, which turns each item into an id/title/thumbnail map and hands the
 * list to CustomListAdapter through createListView. Tapping a row opens YouTubeActivity with that
 * video's id and title. The same preferences also hold the rate-prompt counter, the rated and
 * registered flags, and the device id sent by RegisterUserOnServerTask.
 */
package dorlabex.monuments.niagarafalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosActivity extends Activity {
	/**
	 * Per-package preferences holding the keys saved_json, count_flag, is_rated,
	 * is_user_registered and uid.
	 */
	private SharedPreferences app_prefs;
	/**
	 * One editor shared by the whole activity and its tasks; every put is followed by commit, so
	 * each value is written at once.
	 */
	private Editor app_prefs_editor;
	private ImageLoader img_loader;
	private ImageView imgvw_refresh_list;
	/**
	 * Set only by refreshList and cleared in onPostExecute; while true, both refresh taps and row
	 * taps are ignored. The first load started from onCreate leaves it false.
	 */
	private boolean is_refresh_clicked = false;
	private StartAppAd startAppAd = new StartAppAd(this);
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from the ad SDK setup is swallowed, so the activity still starts without
		// these ads.
		try{
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		}catch(Exception e){
		}
		setContentView(R.layout.activity_videos);
		app_prefs = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
		app_prefs_editor = app_prefs.edit();
		
		img_loader = new ImageLoader(this);
		RelativeLayout rl_more_apps = (RelativeLayout)findViewById(R.id.rl_more_apps_container);
		rl_more_apps.bringToFront();
		imgvw_refresh_list = (ImageView)findViewById(R.id.imgvwRefreshList);
		
		// When a cached feed exists no network fetch happens here, so the list changes only after
		// a manual refresh.
		String saved_json = app_prefs.getString("saved_json", null);
		if(saved_json == null) {			
			//Load json
			if(Utils.isConnectedToInternet(this)){
				new GetYoutubeDataPlaylistData().execute();
			}
		} else {
			JSONObject json;
			try {
				// If the cached string fails to parse, only the stack trace is printed; the list
				// stays empty until the user refreshes.
				json = new JSONObject(app_prefs.getString("saved_json", null));
				createArrListForListView(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
		// The offline toast appears even when the cached list was drawn.
		if(!Utils.isConnectedToInternet(this)){
			Utils.showToast(this, "No internet connection.", Toast.LENGTH_LONG);
		}
		
		// Registration is tried again on every create until a server reply sets the flag.
		boolean is_user_registered = app_prefs.getBoolean("is_user_registered", false);
		if(!is_user_registered && Utils.isConnectedToInternet(getApplicationContext())) {
			new RegisterUserOnServerTask().execute();
		}
		//Admob banner ads code
		try{
			//Admob ad code
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_AD_UNIT_ID");
			LinearLayout layout = (LinearLayout)findViewById(R.id.admob_sn_view_main);
			layout.addView(adView);
			
			//Initiating Request
			adView.loadAd(new AdRequest());
		}
		catch(Exception e){
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.videos, menu);
		return true;
	}
	
	// Gets called every time the activity starts
	@Override
    protected void onStart() {
         super.onStart();
         // Start Session of flurry
         FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
         // Starts a Flurry session that is closed by onEndSession in onStop.
         FlurryAgent.onPageView();
         FlurryAgent.setLogEnabled(true);
         FlurryAgent.setLogLevel(Log.VERBOSE);
    }
    // Gets called before the active will be ended
    @Override
    protected void onStop() {
         super.onStop();
         // Ends the Session of flurry
         FlurryAgent.onEndSession(this);        
    }
    @Override
	protected void onDestroy() {
		// adView stays null if the AdView constructor threw inside the try block in onCreate.
		if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
	}
	//Shows the rate popup every fifth back press until the app is rated
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed(); 
		boolean rate_flag = app_prefs.getBoolean("is_rated", false);
		
		int count_Flag = app_prefs.getInt("count_flag", 5);
		app_prefs_editor.commit();
		
		if(!rate_flag){
			// The default of 5 makes the very first back press show the popup and reset the
			// counter to 1. The next four presses raise it to 2, 3, 4 and 5, each one finishing
			// the activity, so the fifth press after a popup shows it again. While the popup is
			// open the activity stays; only Not Now finishes it.
			if(count_Flag == 5){
				showRateAppPopup();
				app_prefs_editor.putInt("count_flag", 1);
				app_prefs_editor.commit();
			}
			else
			{
				count_Flag++;
				app_prefs_editor.putInt("count_flag", count_Flag);
				app_prefs_editor.commit();
				finish();
			}
		}else{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
	     super.onResume();
	     startAppAd.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	}
	
	public void refreshList(View v){
		if(!is_refresh_clicked) {
			// Ignored while a fetch from this method is running or when offline. The image cache
			// is cleared so thumbnails are downloaded again for the new list.
			if(Utils.isConnectedToInternet(this)){
				is_refresh_clicked = true;
				img_loader.clearCache();
				new GetYoutubeDataPlaylistData().execute();
			}
		}
	}
	
	public void moreAppsClick(View v){
		Utils.moreApps(this);
	}
	
	//METHOD WHICH WILL HANDLE DYNAMIC INSERTION
	@SuppressWarnings("unchecked")
	private void createArrListForListView(JSONObject json) {
		try {
			if (json != null) {				
				// Expects data.items[], where each item has video.id, video.title and
				// video.thumbnail.hqDefault.
				JSONArray items_json_arr = json.getJSONObject("data").getJSONArray("items");

				ArrayList<HashMap<String, String>> video_info_arr_list = new ArrayList<HashMap<String, String>>();
				// The adapter is rebuilt after each item. If a later item lacks a field, the
				// JSONException ends the loop, but the items parsed before it stay on screen.
				for (int i = 0; i < items_json_arr.length(); i++) {
					HashMap<String, String> video_info_hash = new HashMap<String, String>();
					JSONObject video_info_json = items_json_arr.getJSONObject(i);
					String video_id = video_info_json.getJSONObject("video").getString("id");
					String video_title = video_info_json.getJSONObject("video").getString("title");
					String video_thumbnail = video_info_json.getJSONObject("video").getJSONObject("thumbnail").getString("hqDefault");
					video_info_hash.put("id", video_id);
					video_info_hash.put("title", video_title);
					video_info_hash.put("thumbnail", video_thumbnail);
					video_info_arr_list.add(video_info_hash);					
					
					//Call custom listview here
					createListView(video_info_arr_list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	//DEFINING CUSTOM ADAPTER CLASS
	private class CustomListAdapter extends BaseAdapter{
		
		ArrayList <HashMap<String, String>> video_info_arr_list = new ArrayList<HashMap<String, String>>();
		LayoutInflater inflater = null;
		
		public CustomListAdapter(ArrayList<HashMap<String, String>> vl) {
			// Keeps the caller's list itself rather than a copy; the initial empty list is
			// replaced here.
			video_info_arr_list = vl;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return video_info_arr_list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi =convertView;
			// Recycled rows are reused when convertView is not null, so the title and image are
			// set again on every call.
			if(convertView == null)
				vi = inflater.inflate(R.layout.listview_element, null);
			HashMap<String, String> vl = video_info_arr_list.get(position);
			
			//Set name
			TextView txt_view = (TextView)vi.findViewById(R.id.txt_title);
			txt_view.setText(vl.get("title"));			
			
			//Set image
			ImageView img_view = (ImageView)vi.findViewById(R.id.img_view_thumnail);
			img_view.setTag(vl.get("thumbnail"));
			img_loader.DisplayImage(vl.get("thumbnail"), VideosActivity.this, img_view);
			
			return vi;
		}
	}
	
	private void showRateAppPopup(){
		Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setTitle("Rate this App");
		helpBuilder.setMessage("Please rate our effort.");
		helpBuilder.setCancelable(false);
		helpBuilder.setPositiveButton("Rate It!", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The store page address is built from this app's package name. After the store
				// opens, is_rated is saved, which ends all later popups, but this activity is left
				// open.
				String url = "https://play.google.com/store/apps/details?id=" + VideosActivity.this.getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setData(Uri.parse(url)); 
			    startActivity(i);
			    app_prefs_editor.putBoolean("is_rated", true);
				app_prefs_editor.commit();
			}
		});
		helpBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				finish();
			}
		});
		
		//Remember to create the Alert Dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	 }
	
	//Method for creating list view
	private void createListView(final ArrayList<HashMap<String, String>> video_info_arr_list) {
		CustomListAdapter customListAdapter = new CustomListAdapter(video_info_arr_list);		
		ListView list_view = (ListView)findViewById(R.id.list_view);
		list_view.setAdapter(customListAdapter);
		customListAdapter.notifyDataSetChanged();
		
		//Perform on click event on each view of listview
		list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps do nothing while a manual refresh is loading.
				if(!is_refresh_clicked){
					HashMap<String, String> video_info_hash = video_info_arr_list.get(position);
					Intent intent_youtube = new Intent(getApplicationContext(), YouTubeActivity.class);
					intent_youtube.putExtra("video_id", video_info_hash.get("id"));
					intent_youtube.putExtra("video_title", video_info_hash.get("title"));
					startActivity(intent_youtube);
				}
			}
		});
	}
	
	//ASYNCTASK TO GET THE YOUTUBE VIDEO DATA
	private class GetYoutubeDataPlaylistData extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			// The spinning refresh icon acts as the progress indicator; onPostExecute stops it
			// whether or not the fetch worked.
			imgvw_refresh_list.startAnimation(AnimationUtils.loadAnimation(VideosActivity.this, R.anim.rotate_right));
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return Utils.getJsonFromURL("http://gdata.youtube.com/feeds/api/playlists/PLKYirWDlJdERu1Xf8FNjmXaDVPom5Ju7e?v=2&alt=jsonc&max-results=50");
		}		

		@Override
		protected void onPostExecute(JSONObject json) {
			imgvw_refresh_list.clearAnimation();
			is_refresh_clicked = false;
			//save json to shared pref.
			if(json != null){
				app_prefs_editor.putString("saved_json", json.toString());
				app_prefs_editor.commit();
			}
			createArrListForListView(json);
		}		
	}		
	
	private class RegisterUserOnServerTask extends AsyncTask<Void, Void, JSONObject>{		
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			// Runs on the background thread. A null device id returns early, so the registered
			// flag is not set and onCreate will try again next time.
			TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)); 
			String uid = telephonyManager.getDeviceId();
			if(uid == null)
				return null;
			// The device id is stored before the request, so it is kept even if the server call
			// fails.
			app_prefs_editor.putString("uid", uid);
			app_prefs_editor.commit();
			
			return Utils.getJsonFromURL("https://www.appbackend.example/hotapp_videos?uid=" + uid + "&package_name=" + getPackageName() + "&app_type=new_youtube_app");
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Any non-null JSON reply counts as success; its contents are never read.
			if(json != null){
				app_prefs_editor.putBoolean("is_user_registered", true);
				app_prefs_editor.commit();
			}
		}		
	}	
	
	public void onViewClick(View v){
		int res_id = v.getId();
		// Only backlayout is handled, and it closes the activity; any other view id falls through
		// and does nothing.
		switch (res_id)
        {
			case R.id.backlayout:
				//finish activity
				try{
					finish();
				}catch(Exception e){
				}
        }
	}
}
