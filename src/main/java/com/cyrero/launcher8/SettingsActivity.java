/*
 * Settings screen whose five rows, from SettingsAdapter, lead to a layout choice, an animation
 * choice, a colour grid, an ad or the store page. Each choice is written to the default shared
 * preferences. The choice is then handed back through setResult with a boolean flag naming what
 * changed, and the activity finishes. The launcher that started it restarts when it sees such a
 * flag.
 */
package com.cyrero.launcher8;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.startapp.android.publish.StartAppAd;
import com.vungle.sdk.VunglePub;

/**
 * Lists SettingsAdapter's rows. A choice is saved in the default preferences and returned to the
 * launcher as a flag, which restarts it.
 */
public class SettingsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new SettingsAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow SettingsAdapter's row order, and a position past 4 does nothing.
		switch (position) {
		case 0:
			choose(R.array.layouts, "bgpos", "bgchange");
			break;
		case 1:
			// None is 0, Random is 1, and the animations follow from 2, as HomeFragment reads "pos".
			choose(R.array.animations, "pos", "animchange");
			break;
		case 2:
			final String[] colors = getResources().getStringArray(R.array.colors);
			GridView grid = new GridView(this);
			// Four columns; the colour string at the clicked index of colors is what gets saved.
			grid.setNumColumns(4);
			grid.setAdapter(new ColorGridAdapter(this, colors));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
							.putString("bg_color", colors[position]).commit();
					done("color_change");
				}
			});
			new AlertDialog.Builder(this).setView(grid).show();
			break;
		case 3:
			// A Vungle video is shown when one is ready; otherwise StartApp is set up, and its ad
			// is shown and then loaded.
			if (VunglePub.isVideoAvailable()) {
				VunglePub.displayAdvert();
			} else {
				StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
				StartAppAd startAppAd = new StartAppAd(this);
				startAppAd.showAd();
				startAppAd.loadAd();
			}
			break;
		case 4:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			break;
		}
	}

	/**
	 * Shows the array's items; the chosen index is saved under key.
	 */
	private void choose(int items, final String key, final String flag) {
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
						.putInt(key, which).commit();
				done(flag);
			}
		}).show();
	}

	/**
	 * The flag in the result, not the result code alone, is what makes the launcher restart; a
	 * result without one leaves it running.
	 */
	private void done(String flag) {
		setResult(RESULT_OK, new Intent().putExtra(flag, true));
		finish();
	}
}
