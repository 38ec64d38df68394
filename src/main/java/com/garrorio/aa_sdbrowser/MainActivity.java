/*
 * Shows image files found on external storage in a grid, with a slide-out drawer and an action-bar
 * search for rescanning and filtering. On create the drawer is attached and sets the content
 * layout. The grid and its adapter are then built, and MyTask loads items either from the
 * serialized "items" object or by walking the storage root. Results travel through static
 * DataHolder fields: items holds the full list, adapter is the grid adapter whose mItems is
 * swapped for search and scan results, and index and adapter2 pass the chosen image to the gallery
 * and crop screens. The full list is saved again in onStop.
 */
package com.garrorio.aa_sdbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.garrorio.cropper.CropActivity;
import com.garrorio.gallerytouch.GalleryActivity;
import com.garrorio.gallerytouch.SamplePagerAdapter;
import com.garrorio.util.AppUtil;
import com.garrorio.util.IoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.garrorio.squaregrid.GridAdapter;

import net.simonvt.menudrawer.MenuDrawer;

import org.haomoe.serialize.SerializableUtils;

public class MainActivity extends SherlockActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MenuAdapter.MenuListener {

	GridView view;

	ArrayList<String> files;

	String adKey = "YOUR_AD_KEY";

	SerializableUtils serializableUtils;
	ActionBar action;
	AvBanner adHolder;

	/**
	 * isScan makes MyTask walk storage instead of loading the saved list; isNotFilt keeps files
	 * whose names contain tmp or thumb; isFull is the state handed to and returned by
	 * AppUtil.fullScreen.
	 */
	Boolean isScan = false, isNotFilt = false, isFull = false;

	protected MenuDrawer mMenuDrawer;
	protected MenuAdapter mAdapter;
	protected ListView mList;
	/**
	 * Drawer row last clicked, handed to the adapter and the drawer as the active position; it
	 * starts at the first row.
	 */
	private int mActivePosition = 0;
	String adkey1 = "YOUR_AD_KEY_1";
	String adkey2 = "YOUR_AD_KEY_2";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: SlideMenu sets the content layout through the drawer, so initiate can
		// only find the grid by id after it has run.
		SlideMenu();
		loadView();
		initiate();
	}

	// Slide Menu
	void SlideMenu() {
		// The activity layout is given to the drawer at the end of this method instead of through
		// setContentView on the activity.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND);
		// Positions in this list are what mItemClickListener switches on: 0 and 4 are category
		// headers, 1 rescans keeping tmp and thumb files, 2 rescans without them, 3 closes the
		// banner, 5 and 6 only show a toast.
		List<Object> items = new ArrayList<Object>();
		items.add(new MenuAdapter.Category("操作"));
		items.add(new MenuAdapter.Item("全盘扫描", R.drawable.drawer_scan));
		items.add(new MenuAdapter.Item("过滤缓存", R.drawable.menu_spot));
		items.add(new MenuAdapter.Item("关闭广告", R.drawable.menu_no_blue_48));
		items.add(new MenuAdapter.Category("更多"));
		items.add(new MenuAdapter.Item("游戏排行", R.drawable.draw_game));
		items.add(new MenuAdapter.Item("热门应用", R.drawable.draw_app));

		mList = new ListView(this);
		mList.setDivider(new ColorDrawable(0xff444444));
		mList.setDividerHeight(1);
		mList.setCacheColorHint(0xff555555);

		mAdapter = new MenuAdapter(this, items);
		mAdapter.setListener(this);
		mAdapter.setActivePosition(mActivePosition);

		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mItemClickListener);
		mMenuDrawer.setMenuView(mList);
		mMenuDrawer.setContentView(R.layout.activity_main);
	}

	void loadView() {

		action = getSupportActionBar();
		action.setDisplayHomeAsUpEnabled(true);
	}

	void initiate() {

		serializableUtils = new SerializableUtils(this);
		view = (GridView) findViewById(R.id.grid);

		// The adapter must exist before MyTask runs, because onPostExecute replaces
		// adapter.mItems.
		DataHolder.adapter = new GridAdapter(this, new ItemHolder(), view);
		view.setAdapter(DataHolder.adapter);

		new MyTask().execute();

		view.setOnItemClickListener(this);
		view.setOnItemLongClickListener(this);
		adHolder = new AvBanner(adKey, this);
		adHolder.showBannerAd();
	}

	void ad() {
		AppUtil.MakeToastShort(this, "ヽ(・∀・)ノ\n更多高清资源请更新到最新版哦");
	}

	@Override
	protected void onStop() {
		// Saves the full list under the same key MyTask reads, so the next launch can skip the
		// storage walk unless a rescan is asked for.
		serializableUtils.saveObject(DataHolder.items, "items");
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 0 is the scan progress dialog that MyTask shows in onPreExecute and dismisses in
		// onPostExecute; any other id goes to the base class.
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage("扫描图片中 ...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);

		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	// Recursively collects image files below dir into found
	public ArrayList<ItemHolder.Item> walkdir(File dir, ArrayList<ItemHolder.Item> found) {
		String imagePattern[] = { ".jpg", ".png", ".bmp" };

		// listFiles gives null for unreadable paths or non-directories, and the check below then
		// adds nothing for them.
		File listFile[] = dir.listFiles();

		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {
					// Subdirectory matches go straight into the shared found list, so the
					// recursive call's return value is not needed.
					walkdir(listFile[i], found);
				} else if (isNotFilt) {
					// endsWith is case-sensitive, so photo.jpg is added but photo.JPG is skipped;
					// a name can end with only one of these extensions, so each file is added at
					// most once.
					for (String extension : imagePattern) {
						if (listFile[i].getName().endsWith(extension)) {
							ItemHolder.Item item = new ItemHolder.Item();
							item.text = listFile[i].getName();
							item.path = listFile[i].getPath();
							found.add(item);
						}
					}

				} else {
					// Filtered mode drops a name containing tmp or thumb anywhere, e.g.
					// thumbnail_1.jpg or a_tmp.png, before the same extension test.
					if (!listFile[i].getName().contains("tmp") && !listFile[i].getName().contains("thumb")) {
						for (String extension : imagePattern) {
							if (listFile[i].getName().endsWith(extension)) {
								ItemHolder.Item item = new ItemHolder.Item();
								item.text = listFile[i].getName();
								item.path = listFile[i].getPath();
								found.add(item);
							}
						}
					}
				}
			}
		}
		return found;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Create a new search menu item with an icon and a search view.
		SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setQueryHint("请键入关键字…");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				// Search works on the full list MyTask stores; until the first load finishes it is
				// null and a submit does nothing.
				if (DataHolder.items != null) {
					ArrayList<String> strings = new ArrayList<String>();
					for (ItemHolder.Item item : DataHolder.items) {
						// Matching is a case-sensitive substring test on the whole path, so a
						// folder name finds every image below that folder.
						if (item.path.contains(query)) {
							strings.add(item.path);
						}
					}

					// On a match the grid gets a new ItemHolder built from the matching paths,
					// while DataHolder.items stays the full list, so a later search still covers
					// everything; with no match the grid is left unchanged.
					if (strings.size() >= 1) {
						DataHolder.adapter.mItems = new ItemHolder();
						DataHolder.adapter.mItems.addItemsSD(strings);
						DataHolder.adapter.notifyDataSetChanged();
						action.setTitle("num: " + DataHolder.adapter.mItems.getSize());
					} else {
						AppUtil.MakeToastShort(MainActivity.this, "找不到文件 " + query);
					}
					return false;
				} else {
					return false;
				}
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		// Attach to action bar.
		menu.add("搜索")
				.setIcon(R.drawable.menu_search).setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// The rest of the menu, including the full-screen, scan and close-ad items handled below,
		// comes from R.menu.main.
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch falls through to the base handler, and its result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			mMenuDrawer.toggleMenu();
			break;

		case R.id.menu_full:
			// Both full-screen items call the same toggle: AppUtil.fullScreen receives the current
			// state and returns the new one.
			isFull = AppUtil.fullScreen(this, isFull);
			break;
		case R.id.menu_nfull:
			isFull = AppUtil.fullScreen(this, isFull);
			break;
		case R.id.menu_scan:

			// isScan stays true afterwards, so every later MyTask also walks storage instead of
			// loading the saved list.
			isScan = true;
			new MyTask().execute();

			break;

		case R.id.menu_closead:

			adHolder.closeBannerAd();
			AppUtil.MakeToastShort(MainActivity.this, "不再加载广告");

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// confirmExit2 sees every key press first, and the event still goes on to the base
		// handler.
		AppUtil.confirmExit2(keyCode, this);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the grid's current list, which after a search is the filtered one,
		// and is stored in DataHolder.index before the gallery starts.
		DataHolder.index = position;
		startActivity(new Intent(this, GalleryActivity.class));
	}

	class MyTask extends AsyncTask<String, String, String> {
		// Filled off the UI thread and handed to the grid and DataHolder.items in onPostExecute
		ItemHolder holder = new ItemHolder();
		ArrayList<ItemHolder.Item> found;

		@Override
		protected String doInBackground(String... params) {
			// A null load, meaning nothing saved, falls through to a full walk.
			found = (ArrayList<ItemHolder.Item>) serializableUtils.getObject("items");
			// The saved list is used only for a plain start; once isScan is set, a fresh walk
			// replaces any saved list.
			if (isScan == false && found != null) {
				holder.addItemsItems(found);
				Log.e("Garrorio", "Serial OK");
			} else {
				// walkdir appends to found, so a fresh list keeps a rescan from duplicating
				// earlier results.
				found = new ArrayList<ItemHolder.Item>();
				found.clear();
				holder.addItemsItems(walkdir(new File(IoUtil.getSDdir()), found));
				Log.e("Garrorio", "Serial NOT OK");
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the first call builds the dialog
			// through onCreateDialog.
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// The full list and the grid's holder are replaced together on the UI thread, and the
			// title then shows the new count.
			DataHolder.items = found;
			DataHolder.adapter.mItems = holder;
			DataHolder.adapter.notifyDataSetChanged();
			dismissDialog(0);
			action.setTitle("num: " + DataHolder.adapter.mItems.getSize());
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only item4 is handled, and it brings the action bar back into view.
		case R.id.item4:
			action.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Handles clicks on the items of the {@link MenuDrawer} menu.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is recorded in the field, the drawer and the adapter, and the drawer is
			// closed before the row's action runs.
			mActivePosition = position;
			mMenuDrawer.setActiveView(view, position);
			mAdapter.setActivePosition(position);
			mMenuDrawer.closeMenu();
			switch (position) {
			case 1:
				// Both scan rows set isScan so MyTask walks storage; they differ only in whether
				// names with tmp or thumb are kept.
				isNotFilt = true;
				isScan = true;
				new MyTask().execute();

				break;
			case 2:
				isNotFilt = false;
				isScan = true;
				new MyTask().execute();

				break;

			case 3:
				adHolder.closeBannerAd();

				break;

			case 5:
				AppUtil.MakeToastShort(MainActivity.this, "暂未推出");
				break;

			case 6:
				AppUtil.MakeToastShort(MainActivity.this, "暂未推出");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// position is final so the dialog listeners, which run later, can read it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		// Each entry's index is the which value handled below: open, scrolling wallpaper, fixed
		// wallpaper, share, delete.
		String menus[] = { "打开图片", "设为滚屏壁纸", "设为固定壁纸", "分享此图片", "删除" };
		dialog.setTitle("请选择操作");
		dialog.setItems(menus, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					DataHolder.index = position;
					startActivity(new Intent(MainActivity.this, GalleryActivity.class));
					break;

				case 1:
					DataHolder.index = position;
					// isPanning is the only difference between the two wallpaper choices; both
					// build a pager adapter over the grid's current items in DataHolder.adapter2
					// before CropActivity starts.
					DataHolder.isPanning = true;
					DataHolder.adapter2 = new SamplePagerAdapter(MainActivity.this, DataHolder.adapter.mItems);
					startActivity(new Intent().setClass(MainActivity.this, CropActivity.class));

					break;

				case 2:
					DataHolder.index = position;
					DataHolder.isPanning = false;
					DataHolder.adapter2 = new SamplePagerAdapter(MainActivity.this, DataHolder.adapter.mItems);
					startActivity(new Intent().setClass(MainActivity.this, CropActivity.class));

					break;

				case 3:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DataHolder.adapter.mItems.getItem(position).path)));
					intent.putExtra(Intent.EXTRA_TEXT, "我刚刚分享了一张图片，快来围观吧");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享图片");
					intent.setType("image/*");

					MainActivity.this.startActivity(Intent.createChooser(intent, "分享"));
					break;

				case 4:
					final AlertDialog.Builder dialog_confirm = new AlertDialog.Builder(MainActivity.this);
					dialog_confirm.setTitle("确认");
					dialog_confirm.setMessage("确定删除此图片");

					dialog_confirm.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The path is read before removal, and then the item leaves the grid
							// list, the full list and the disk, in that order.
							String path = DataHolder.adapter.mItems.mItems.get(position).path;
							DataHolder.adapter.mItems.mItems.remove(position);
							// size, which getCount reads, is only refreshed by the add calls
							DataHolder.adapter.mItems.size = DataHolder.adapter.mItems.getSize();
							for (ItemHolder.Item item : DataHolder.items) {
								if (item.path == path) {
									DataHolder.items.remove(item);
									// The loop stops right after the removal, so the for-each
									// iterator never steps over the changed list.
									break;
								}
							}
							new File(path).delete();
							DataHolder.adapter.notifyDataSetChanged();
							action.setTitle("num: " + DataHolder.adapter.mItems.getSize());
						}
					});

					dialog_confirm.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					dialog_confirm.show();

					break;

				default:
					break;
				}
			}

		});
		dialog.show();

		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onActiveViewChanged(View v) {
	}
}
