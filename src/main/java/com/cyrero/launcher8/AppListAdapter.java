/*
 * Backs a list view of apps: setApps supplies the AppInfo rows, and setIconMap supplies a map from
 * package name to icon. getView fills each row with the app's label and its mapped icon, or the
 * bundled default icon when there is none. A row is inflated once, and its child views are cached
 * in a ViewHolder stored as the view's tag, so recycled rows skip findViewById. setApps must be
 * called before the list asks for a count or a row, because getCount and getView read the list
 * directly.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

	private List<AppInfo> apps;
	private LayoutInflater inflater;
	private Drawable defaultIcon;
	private Map<String, Drawable> iconMap;

	public AppListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		defaultIcon = context.getResources().getDrawable(R.drawable.icon);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return apps.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.applistadapter, null);
			
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.apptitle);
			holder.iconView = (ImageView) convertView.findViewById(R.id.appicon);
			
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		AppInfo info = apps.get(position);
		
		// Screens narrower than 450 by LauncherActivity.screenWidth clip titles to one line, and
		// nothing here resets that on a recycled row.
		if(LauncherActivity.screenWidth < 450)
			holder.titleView.setLines(1);
		
		holder.setTitle(info.getLabel());
		
		// Missing icons show the default. That covers a map that is still unset because icon
		// loading has not finished, and a package whose map entry is null.
		if(iconMap != null && iconMap.get(info.getPackageName()) != null){
			holder.setIcon(iconMap.get(info.getPackageName()));
		}
		else
			holder.setIcon(defaultIcon);		
		Log.d("appname",position + " " + info.getLabel());
		return convertView;
	}

	public void setApps(List<AppInfo> apps) {
		this.apps = apps;
	}

	public void setIconMap(Map<String, Drawable> appIconMap) {
		this.iconMap = appIconMap;		
	}

	public class ViewHolder{
		private TextView titleView;
		public void setTitle(String title){
			titleView.setText(title);
		}
		private ImageView iconView; 
		
		/**
		 * A null icon leaves the image view untouched, so a recycled row keeps whatever picture it
		 * showed before.
		 */
		public void setIcon(Drawable icon){
			if(icon != null)
			iconView.setImageDrawable(icon);
		}
	}
	

}
