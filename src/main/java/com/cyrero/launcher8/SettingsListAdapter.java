/*
 * Supplies a fixed five-row settings menu: getView inflates a row or reuses the one it is given,
 * then sets its label and icon from the row position. Items carry no data beyond that position.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsListAdapter extends BaseAdapter{

	private final Context context;	
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Holds the icon view of the row bound most recently.
	 */
	ImageView imageView;
	
	public SettingsListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		// Matches the five cases in getView; a larger count would leave rows showing whatever the
		// reused view held.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		if (view == null)
		{ 
			// convertView is reused when the list supplies one, so the text and icon are set again
			// below for every row.
			view = inflater.inflate(R.layout.settinglistadapter, null);
		}
				

		final TextView notificationName = (TextView)view.findViewById(R.id.notificationname);
		imageView = (ImageView)view.findViewById(R.id.notificationuserpic);

		

		// Position 0 is the apps entry and 4 the rating entry; the default case is not reached
		// while getCount returns 5.
		switch (position) {
		case 0:
			
			notificationName.setText(context.getString(R.string.ourapps));
			
			imageView.setImageResource(R.drawable.our_apps);
			break;
		case 1:
			
			notificationName.setText(context.getString(R.string.settheme));
			
			imageView.setImageResource(R.drawable.set_theme);
			break;
		case 2:
			notificationName.setText(context.getString(R.string.action_settings));
			
			imageView.setImageResource(R.drawable.home_setting);
			break;
		case 3:
			notificationName.setText(context.getString(R.string.setting_more));
			
			imageView.setImageResource(R.drawable.setting_more_apps);
			break;
		case 4:
			notificationName.setText(context.getString(R.string.setting_rate));
			
			imageView.setImageResource(R.drawable.setting_rate);
			break;
		default:
			break;
		}

		

		return view;
	}

}
