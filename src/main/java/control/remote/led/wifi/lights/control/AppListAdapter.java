/*
 * Turns a list of string maps into ListView rows. Each row inflates list_item, shows the map's
 * "name" value as text and loads its "image" value into an ImageView through Picasso. Items are
 * read by position from the list passed in, so the list must not change size while the view shows
 * it. Item ids are simply the positions.
 */
package control.remote.led.wifi.lights.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListAdapter extends BaseAdapter {
	
	/*
	 * Placeholder drawable for list items
	 */
	final int iconRes = R.drawable.no_image;
	private Activity activity;
	private ArrayList<HashMap<String, String>> items;
	private LayoutInflater inflater = null;
	Context context;

	
	/**
	 * The activity supplies the LayoutInflater; the separate context is used only to start Picasso
	 * loads.
	 */
	public AppListAdapter(Activity activity, ArrayList<HashMap<String, String>> items, Context c){
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = c;
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int index, View convertView, final ViewGroup parent) {

		View itemView = convertView;

		// A recycled row is reused when one is given; only a fresh row is inflated, and it is
		// inflated with no parent attached.
		if(itemView == null)
			itemView = inflater.inflate(R.layout.list_item, null);

		TextView name = itemView.findViewById(R.id.name);
		ImageView img = itemView.findViewById(R.id.img);

		// get data for current position from array
		HashMap<String, String> item = items.get(index);
		
		// build view with data
		name.setText(item.get("name"));

		// Load image in background and set image when done
		Picasso.with(context)
				.load(item.get("image"))
				.into(img);

		
		return itemView;
	}

}
