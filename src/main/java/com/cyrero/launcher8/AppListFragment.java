/*
 * Shows the app drawer page. It queries the package manager for launcher activities, sorts them by
 * label, and lists them, loading icons on a background task before the adapter is attached. During
 * loading, packageNames, activityNames and labels are filled in step, so one index refers to the
 * same app in each; a click uses them to fall back to an explicit component. A broadcast receiver
 * rebuilds the list whenever a package is added, changed or removed, and the search box filters
 * the current list by label. Toolbar icons page back, toggle search, show an ad, or open settings,
 * whose result can restart the activity.
 */
package com.cyrero.launcher8;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.vungle.sdk.VunglePub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListFragment extends Fragment implements View.OnClickListener {

	/*
	 * Vairable Declarations
	 */

	private List<AppInfo> apps;
	AppListAdapter adapter;
	ListView appList;
	boolean pendingUpdate = false;
	/**
	 * Search results: this one list is cleared and refilled on every text change and then handed
	 * to the adapter.
	 */
	private ArrayList<AppInfo> filteredApps = new ArrayList<AppInfo>();
	/**
	 * Parallel to packageNames: index i holds the launcher activity class name recorded for the
	 * package at index i.
	 */
	ArrayList<String> activityNames = new ArrayList<String>();
	Boolean changed = false;
	ArrayList<String> labels = new ArrayList<String>();
	Handler handler = new Handler();
	private BroadcastReceiver packageReceiver;
	ImageView appListArrow, backArrow;
	ImageView searchIcon;
	ImageView marketIcon;
	ImageView settingsIcon;
	/**
	 * Static, so it is shared by every instance of this fragment. loadApps adds only packages not
	 * already in it, so it must be cleared before each reload or those packages are skipped.
	 */
	static ArrayList<String> packageNames = new ArrayList<String>();
	TextView appsCountText;
	EditText searchBox;
	TextWatcher searchWatcher;
	LinearLayout sideLayout;
	/**
	 * Current arrow angle in degrees; animateArrow keeps it at either 0 or 180.
	 */
	private int rotation = 0;
	private int screenHeight;

	/**
	 * Request code that onActivityResult matches to recognise a return from SettingsActivity.
	 */
	final int settingsRequestCode = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.app_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Clearing ArrayLists from earlier entries
		labels.clear();
		// The clear matters because loadApps skips any package already present here, and this
		// static list can still hold entries from a previous instance.
		packageNames.clear();
		activityNames.clear();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		appList = (ListView) getView().findViewById(R.id.applist);
		// Loads synchronously on the calling thread; icons are resolved later by IconLoadTask.
		apps = loadApps(true);
		Log.i("AppListFragment", "No. Of Apps: " + apps.size());

		appsCountText = (TextView) getView().findViewById(R.id.apps_text);

		// Change text font
		Typeface font = Typeface
				.createFromAsset(getActivity().getAssets(), "font/metro.ttf");
		appsCountText.setTypeface(font);

		appListArrow = (ImageView) getView().findViewById(R.id.applist_arrow);
		backArrow = (ImageView) getView().findViewById(R.id.back_arrow);
		searchIcon = (ImageView) getView().findViewById(R.id.applist_search);
		settingsIcon = (ImageView) getView().findViewById(R.id.applist_setting);
		marketIcon = (ImageView) getView().findViewById(R.id.applist_market);
		searchBox = (EditText) getView().findViewById(R.id.search_box);
		sideLayout = (LinearLayout) getView().findViewById(
				R.id.applist_side_layout);

		appListArrow.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		settingsIcon.setOnClickListener(this);
		marketIcon.setOnClickListener(this);
		backArrow.setOnClickListener(this);

		// The adapter is built here but attached to the list view only in
		// IconLoadTask.applyResult, so the list stays empty until the first icon load completes.
		adapter = new AppListAdapter(getActivity()
				.getApplicationContext());
		adapter.setApps(apps);

		// Vungle Video Ads Initialization

		VunglePub.init(getActivity(), "YOUR_VUNGLE_APP_ID");

		/*
		 * Loading apps when a new program is installed or existing program is
		 * uninstalled. Loading of icons and append it to the applist.
		 */

		packageReceiver = new BroadcastReceiver() {
			// Any package add, change or remove rebuilds the data. The parallel lists are cleared
			// so loadApps re-adds every package, and a fresh icon task then re-attaches the
			// adapter with the new list.
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("Enter", "Enters here");
				apps.clear();
				packageNames.clear();
				activityNames.clear();
				apps = loadApps(true);
				Log.i("Enter", "mApps Size " + apps.size());
				new IconLoadTask().execute(apps.toArray(new AppInfo[0]));
			}
		};
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, and a filter that names no data scheme would
		// not match them.
		packageFilter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, packageFilter);

		// Icons are looked up off the main thread; when this task finishes, the adapter receives
		// the list and is set on the list view.
		new IconLoadTask().execute(apps.toArray(new AppInfo[0]));

		/*
		 * packageName and className of all installed apps are stored in an
		 * arraylist. When a single click is performed a package name is fetched
		 * and intented to. If this fetching package name fails, then
		 * corresponding activity name and its class is fetched from it.
		 */

		animateArrow();
		// A launch tries three routes in order. First comes the package's launch intent, then an
		// intent whose action string is the package name, and last an explicit component built
		// from the activity name loadApps recorded for that package.
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				AppInfo app = (AppInfo) parent
						.getItemAtPosition(position);
				Intent intent = getActivity()
						.getPackageManager()
						.getLaunchIntentForPackage(app.getPackageName());
				ActivityNotFoundException launchError;
				if (intent != null) {
					try {
						startActivity(intent);
						return;
					} catch (ActivityNotFoundException ae) {
						launchError = ae;
					}
				} else {
					try {

						// With no launch intent, the package name itself is used as the intent
						// action.
						intent = new Intent(app.getPackageName());
						startActivity(intent);
						return;
					} catch (ActivityNotFoundException anf) {
						launchError = anf;
					}
				}

				// Reached only after one of the first two attempts throws. It finds the package's
				// index in packageNames and takes the activity name at the same index; if no entry
				// matches, the component gets an empty class name.
				try {
					String activityName = "";
					for (int i = 0; i < packageNames.size(); i++) {
						if (packageNames.get(i).equals(
								app.getPackageName())) {
							activityName = activityNames.get(i);
							break;
						}
					}
					Intent i = new Intent();
					i.setComponent(new ComponentName(app.getPackageName(),
							activityName));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),
							"Error launching app", Toast.LENGTH_SHORT)
							.show();
				}

				// This logs the exception from the first failed attempt, whatever the
				// explicit-component attempt did.
				launchError.printStackTrace();
				Log.e("ERROR", "Unable to launch '"
						+ app.getPackageName() + "': "
						+ launchError.getMessage());
			}
		});
		// Long-pressing a row builds its menu in onCreateContextMenu, which records the row's
		// package.
		registerForContextMenu(appList);
		// The watcher is kept in searchWatcher so that applyResult can run the same filter again
		// after the list reloads.
		searchBox.addTextChangedListener(searchWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The filter is a case-insensitive substring match on the label, so an empty query
				// keeps every app. For example, typing "ma" keeps both "Maps" and "Gmail".
				filteredApps.clear();
				for (int i = 0; i < apps.size(); i++) {
					Log.d("Editable", s.toString());
					Log.d("Editable", apps.get(i).getLabel());

					if (apps.get(i).getLabel().toLowerCase()
							.contains(s.toString().toLowerCase())) {
						filteredApps.add(apps.get(i));
					}
				}
				// From here the adapter shows filteredApps; closing search in onClick hands it
				// apps again.
				adapter.setApps(filteredApps);
				adapter.notifyDataSetChanged();
				appsCountText.setText(filteredApps.size() + " Apps");
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Queries every activity that answers MAIN with the LAUNCHER category, keeps the first
	 * activity seen for each package, and returns AppInfo objects sorted by label. It also appends
	 * to packageNames, activityNames and labels, at the same index for each package.
	 */
	private List<AppInfo> loadApps(boolean includeSystemApps) {
		List<AppInfo> apps = new ArrayList<AppInfo>();

		PackageManager manager = getActivity().getPackageManager();

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> availableActivities = manager.queryIntentActivities(i,
				0);
		ActivityInfo ai = null;

		for (int j = 0; j < availableActivities.size(); j++) {
			ai = availableActivities.get(j).activityInfo;
			ApplicationInfo ai2 = ai.applicationInfo;

			// When includeSystemApps is true, every resolved activity passes this check.
			if (includeSystemApps || (ai2.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
				AppInfo app = new AppInfo();
				app.setLabel(ai.applicationInfo.loadLabel(manager).toString());

				app.setPackageName(ai.packageName);
				// A package with several launcher activities appears once, under its first
				// activity. Any package still listed from an earlier load is skipped entirely.
				if (!packageNames.contains(ai.packageName)) {
					packageNames.add(ai.packageName);
					activityNames.add(ai.name);
					labels.add(app.getLabel());
					Log.i("Apps", String.valueOf(j) + ": " + ai.packageName);

					CharSequence appDescription = ai.applicationInfo
							.loadDescription(manager);
					app.setDescription(appDescription != null ? appDescription
							.toString() : "");

					if (!apps.contains(app))
						apps.add(app);
				}
			}
		}
		// The sort compares lower-cased labels. "apple" therefore comes before "Banana", although
		// a plain compareTo would put "B" (66) ahead of "a" (97).
		Collections.sort(apps, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareApps((AppInfo) o1, (AppInfo) o2);
			}

			public int compareApps(AppInfo info1, AppInfo info2) {
				return info1.getLabel().toLowerCase()
						.compareTo(info2.getLabel().toLowerCase());
			}
		});
		return apps;
	}

	// Rotates the arrow by 180 degrees each time it is called
	public void animateArrow() {
		// Rotates about the view's centre, starting at the stored angle. The first call turns 0 to
		// 180 and stores 180; the next turns 180 to 360 and stores 0 again.
		RotateAnimation rotate = new RotateAnimation(rotation, rotation + 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotation = (rotation + 180) % 360;
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setDuration(500);
		rotate.setFillEnabled(true);
		// Fill-after holds the arrow at its end angle once the animation finishes, instead of
		// snapping back to the start.
		rotate.setFillAfter(true);
		appListArrow.startAnimation(rotate);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Back Arrow
		case R.id.back_arrow:
			// Returns the pager to its first page.
			LauncherActivity.viewPager.setCurrentItem(0);
			break;

		// Search Icon
		case R.id.applist_search:
			// Opening search shows the count of distinct packages and hides the back arrow.
			// Closing it puts the unfiltered apps back on the adapter and resets the heading.
			if (!searchBox.isShown()) {
				appsCountText.setText(packageNames.size() + " Apps");
				searchBox.setVisibility(View.VISIBLE);
				backArrow.setVisibility(View.INVISIBLE);
			} else {
				adapter.setApps(apps);
				adapter.notifyDataSetChanged();
				backArrow.setVisibility(View.VISIBLE);
				appsCountText.setText("Apps");
				searchBox.setVisibility(View.GONE);

			}
			break;

		// Market Icon
		case R.id.applist_market:
			// Shows a Vungle video when one is ready; otherwise it initialises StartApp and shows
			// its ad.
			try {
				if (VunglePub.isVideoAvailable()) {
					VunglePub.displayAdvert();
				} else {
					StartAppAd.init(getActivity(), "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
					StartAppAd startAppAd = new StartAppAd(getActivity());
					startAppAd.showAd(); // show the ad
					startAppAd.loadAd();
				}
			} catch (ActivityNotFoundException anf) {
				// ignored
			}
			break;

		// Settings Icon
		case R.id.applist_setting:
			Intent intent = new Intent(getActivity(),
					SettingsActivity.class);
			// The result returns through onActivityResult under settingsRequestCode.
			startActivityForResult(intent, settingsRequestCode);
			break;

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);

		ListView list = (ListView) v;
		// The menu info's row position selects the app, and its package is kept for
		// onContextItemSelected.
		AdapterView.AdapterContextMenuInfo contextMenu = (AdapterView.AdapterContextMenuInfo) menuInfo;
		AppInfo app = (AppInfo) list.getItemAtPosition(contextMenu.position);
		selectedPackage = app.getPackageName();
	}

	/**
	 * Acts on selectedPackage, which was set when the menu opened. Every item returns true,
	 * unknown ones included, so each selection counts as handled here.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.app_info:
			openAppDetails(getActivity(), selectedPackage);
			break;
		case R.id.app_uninstall:
			if (selectedPackage != null) {

				try {
					intent = new Intent(Intent.ACTION_DELETE);
					// ACTION_DELETE with a package: URI asks the system to uninstall that package.
					intent.setData(Uri.parse("package:" + selectedPackage));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	private String selectedPackage;

	/**
	 * From API 9, this opens the system application details screen with a package: URI. Earlier
	 * releases open the Settings Install activity and pass the package in an extra whose key is
	 * "pkg" on API 8 and "com.android.settings.ApplicationPkgName" below that.
	 */
	public static void openAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;

		if (apiLevel >= 9) { // above 2.3
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", packageName, null));
		} else { // below 2.3
			final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
			final String APP_PKG_NAME_22 = "pkg";
			final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
					: APP_PKG_NAME_21);

			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.Install");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case settingsRequestCode: {
			if (resultCode == Activity.RESULT_OK) {
				// If any of the three change flags is set, the activity finishes and starts again
				// with its own intent, which builds this fragment afresh.
				if (data.getBooleanExtra("animchange", false)
						|| data.getBooleanExtra("bgchange", false)
						|| data.getBooleanExtra("color_change", false)) {
					getActivity().finish();
					startActivity(getActivity().getIntent());
				}
			}
			break;
		}
		}
	}

	/**
	 * Resolves icons into a new map on a background thread. Then, on the main thread, it gives the
	 * adapter the current apps list, attaches the adapter to the list view and reruns any open
	 * search.
	 */
	private class IconLoadTask extends AsyncTask<AppInfo, Void, Void> {

		/**
		 * Loads the icons for the given list of applications.
		 * 
		 * @param apps
		 *            the list of applications
		 */
		protected Void loadIcons(AppInfo... apps) {
			Map<String, Drawable> iconList = new HashMap<String, Drawable>();
			PackageManager manager = getActivity()
					.getApplicationContext().getPackageManager();

			for (AppInfo app : apps) {
				String packageName = app.getPackageName();
				Drawable icon = null;

				try {
					// Only packages that have a launch intent get an icon; the rest map to null
					// and fall back to the adapter's default icon.
					if (manager.getLaunchIntentForPackage(packageName) != null) {
						icon = manager
								.getApplicationInfo(packageName, 0)
								.loadIcon(getActivity().getPackageManager());
					}
				} catch (PackageManager.NameNotFoundException e) {
					Log.e("ERROR", "Unable to find icon for package '"
							+ packageName + "': " + e.getMessage());
					icon = null;
				}
				// Each app gets an entry, even when its icon is null.
				iconList.put(app.getPackageName(), icon);
			}
			// The whole map is swapped in, replacing any map from an earlier load.
			adapter.setIconMap(iconList);
			return null;
		}

		@Override
		protected Void doInBackground(AppInfo... params) {
			return loadIcons(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			applyResult(result);
		}

		protected void applyResult(Void result) {
			// This reads the apps field as it stands when the task finishes, not the array the
			// task was started with.
			adapter.setApps(apps);
			adapter.notifyDataSetChanged();
			appList.setAdapter(adapter);
			// An open search is run again over the reloaded list.
			if (searchBox.isShown()) searchWatcher.afterTextChanged(searchBox.getText());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onActivityCreated registered, so package changes no longer
		// trigger reloads.
		getActivity().unregisterReceiver(packageReceiver);
	}
}
