package control.remote.led.wifi.lights.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackScreen extends AppCompatActivity implements View.OnClickListener {

	ArrayList<HashMap<String, String>> appList;
	private ListView listView;

	private Context appContext;

	Button cancelButton, exitButton;


	private String logTag = "Crosspromotion";


	// The url for the json feed
	private String feedUrl = "http://promo.example/mandos/listviewexit.json";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backscreen);

		initButtons();


		appList = new ArrayList<HashMap<String, String>>();

		listView = findViewById(R.id.list);

		// Set listener on list
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// get data from selected position	
				HashMap<String, String> item = (HashMap<String, String>) listView.getAdapter().getItem(position);
				
				/*
				 *  get the link from the list item
				 *  and open it.
				*/
				
				String link = item.get("link");
				
				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				
			}

		});

		appContext = getApplication();

		// Start task to get data
		new LoadAppsTask().execute();
	}

	/**
	 * Fetches the json app list from the server in the background,
	 * parses it into an arraylist of hashmaps and hands it to the adapter.
	 */

	class LoadAppsTask extends AsyncTask<String, Void, Void> {

		/*
		 * Dialog is showed while gathering data from server.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(BackScreen.this);

		InputStream inputStream = null;
		String text = "";

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getResources().getString(R.string.loading_data));
			progressDialog.show();

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					LoadAppsTask.this.cancel(true);
				}
			});

		}

		@Override
		protected Void doInBackground(String... params) {

			// fetch json data
			HttpFetcher fetcher = new HttpFetcher();

			String data = fetcher.fetchUrl(feedUrl);

			Log.e(logTag, "Response from url: " + data);

			if (data != null) {
				try {

					JSONObject json = new JSONObject(data);

					/*
					 * The array[key] in our json response. 
					 */
					JSONArray items = json.getJSONArray("appgroup");

					// put data parsed from json in map
					for (int i = 0; i < items.length(); i++) {
						JSONObject app = items.getJSONObject(i);
						String id = app.getString("id");
						String name = app.getString("appname");
						String image = app.getString("image");
					    String link = app.getString("link");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("name", name);
						map.put("image", image);
						map.put("link", link);

						// add current app to list
						appList.add(map);
					}

				} catch (JSONException e) {
					Log.e(logTag, "Json parsing error: " + e.getMessage());

					runOnUiThread(new Runnable() {
						public void run() 
						{

						}
					});
				}

			} else { 
				Log.e(logTag, "Couldn't get json from server.");

				runOnUiThread(new Runnable() {
					public void run() 
					{
					}
				});
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			populateList(result);
		}

		/**
		 * Updating parsed JSON data into ListView
		 */
		protected void populateList(Void result) {

			// dismiss the dialog
			progressDialog.dismiss();

			AppListAdapter adapter = new AppListAdapter(BackScreen.this, appList, appContext);

			listView.setAdapter(adapter); 
		}
	}
	
	
	// Method used to initialize all necessary buttons onCreate()
    public void initButtons(){
    	cancelButton = findViewById(R.id.btn_cancel);
    	exitButton = findViewById(R.id.btn_exit);
    	
    	cancelButton.setOnClickListener(this);
    	exitButton.setOnClickListener(this);   		

    	}
    
    @Override
    public void onClick(View v) {
    	
    	if (v == cancelButton) {
    		
    		Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
    		finish();
    	   	}	
       	else if(v == exitButton) {
       		System.exit(0);

    	}
    	
    		   	    
    }
	@Override
	public void onBackPressed() {    
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        StartAppAd.onBackPressed(this);
		finish();
		}
		



}
