/*
 * Fills a grid with one coloured cell for each string in colors. Each cell's background comes from
 * Color.parseColor, and its height comes from the screen height. getItem returns an empty string,
 * so callers must read colors by position themselves.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ColorGridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Static, so each new adapter replaces the inflater for all instances with one from its own
	 * context.
	 */
	private static LayoutInflater inflater = null;
	String[] colors;

	public ColorGridAdapter(Context context, String[] colors) {
		super();
		this.context = context;
		this.colors = colors;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int i) {
		return "";
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.colorgridadapter, null);
		TextView color = (TextView) vi.findViewById(R.id.colorbox);
		// A string that parseColor cannot read makes it throw IllegalArgumentException while the
		// row is built.
		color.setBackgroundColor(Color.parseColor(colors[position]));

		android.view.ViewGroup.LayoutParams layoutParams = 
				color.getLayoutParams();
		// The cell height is a quarter of the screen height minus 25. For example, 800 gives 175.
		layoutParams.height = LauncherActivity.screenHeight / 4 - 25;

		return vi;
	}
}
