/*
 * Drives MainActivity through its menu, drawer, search, long-press dialog and back key.
 * TestApp.reset makes AsyncTasks run inline, so one idle finishes each action's scan. Results are
 * read through DataHolder's static adapter and items, which the activity fills.
 */
package com.garrorio.aa_sdbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.widget.SearchView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does, run from its start on images put into external storage. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/**
	 * setup takes the activity through create to resume, and idle then runs what it posted,
	 * including the scan's result.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestApp.idle();
		main = controller.get();
	}

	private String title() {
		return main.getSupportActionBar().getTitle().toString();
	}

	/**
	 * Names are sorted, so the order of the walk over the folders doesn't matter to the asserts.
	 */
	private List<String> shownNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < DataHolder.adapter.getCount(); i++) {
			names.add(((ItemHolder.Item) DataHolder.adapter.getItem(i)).text);
		}
		Collections.sort(names);
		return names;
	}

	private void clickDrawerRow(int position) {
		// The adapter builds the row itself, so the drawer's click path sees a real row carrying
		// its position tag.
		main.mList.performItemClick(main.mAdapter.getView(position, null, main.mList), position, position);
		TestApp.idle();
	}

	private void clickMenu(int id) {
		shadowOf(main).clickMenuItem(id);
		TestApp.idle();
	}

	/**
	 * By default, names with thumb_ or _tmp are skipped; row 1 scans without that filter and row 2
	 * with it again. A .gif and a name that only contains .png are never listed.
	 */
	@Test
	public void drawerRowsScanWithAndWithoutTheFilter() throws Exception {
		TestApp.putImage("DCIM/a.png");
		TestApp.putImage("DCIM/sub/b.jpg");
		TestApp.putImage("c.bmp");
		TestApp.putImage("DCIM/thumb_1.png");
		TestApp.putImage("a_tmp.jpg");
		TestApp.putImage("d.gif");
		TestApp.putImage("e.png.txt");
		start();
		assertEquals("[a.png, b.jpg, c.bmp]", shownNames().toString());

		clickDrawerRow(1);
		assertEquals("[a.png, a_tmp.jpg, b.jpg, c.bmp, thumb_1.png]", shownNames().toString());
		assertEquals("num: 5", title());

		clickDrawerRow(2);
		assertEquals("[a.png, b.jpg, c.bmp]", shownNames().toString());
		assertEquals("num: 3", title());
	}

	@Test
	public void savedListIsShownWithoutWalkingUntilRescan() throws Exception {
		TestApp.putImage("a.png");
		start();
		controller.pause().stop();
		TestApp.putImage("b.png");

		// The second start shows the list saved by the first, so b.png, added in between, stays
		// hidden until a rescan.
		start();
		assertEquals("[a.png]", shownNames().toString());
		assertEquals("num: 1", title());

		// The walk runs apart from the UI thread: the grid and the list that is saved and searched keep
		// the old set until the task is done.
		List<Runnable> background = new ArrayList<Runnable>();
		// Collecting the runnables lets the test run the walk itself and look at the state before
		// the result is posted.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		shadowOf(main).clickMenuItem(R.id.menu_scan);
		background.get(0).run();
		assertEquals(1, DataHolder.adapter.mItems.getSize());
		assertEquals(1, DataHolder.items.size());
		// Only after idle does the result reach the adapter and the title.
		TestApp.idle();
		assertEquals("[a.png, b.png]", shownNames().toString());
		assertEquals("num: 2", title());
	}

	@Test
	public void visibleCellsGetThumbnailsKeptOnDisk() throws Exception {
		File file = TestApp.putImage("a.png", 300, 200, Color.BLUE);
		start();
		// A rescan binds the cells again: they keep the thumbnails that the memory cache holds.
		for (int scan = 0; scan < 2; scan++) {
			// Each cell is tagged with its file's path, and a 300 x 200 source comes back as a 100
			// x 100 thumbnail.
			ImageView cell = (ImageView) main.findViewById(R.id.grid).findViewWithTag(file.getPath());
			Bitmap thumbnail = ((BitmapDrawable) cell.getDrawable()).getBitmap();
			assertEquals(100, thumbnail.getWidth());
			assertEquals(100, thumbnail.getHeight());
			assertEquals(Color.BLUE, thumbnail.getPixel(50, 50));
			clickMenu(R.id.menu_scan);
		}

		// With the source deleted, a new loader can only get the thumbnail from the disk cache, so
		// a result shows it was kept there.
		file.delete();
		final Bitmap[] fromDisk = new Bitmap[1];
		new ImageLoaderLruDisklru(main, new IAsyncCallback() {
			@Override
			public void callBack(String path, Bitmap bitmap) {
				fromDisk[0] = bitmap;
			}
		}).loadZoomBitmap(file.getPath(), 100);
		// The callback has run by the time loadZoomBitmap returns, so its result is read directly.
		assertEquals(100, fromDisk[0].getWidth());
		assertEquals(Color.BLUE, fromDisk[0].getPixel(50, 50));
	}

	@Test
	public void searchKeepsMatchingPathsOrToasts() throws Exception {
		TestApp.putImage("cats/one.png");
		TestApp.putImage("cats/two.png");
		TestApp.putImage("dog.png");
		start();
		SearchView search = TestApp.searchView(main);

		// A submitted query keeps only the paths that contain it; the folder name cats matches
		// both files in it.
		search.setQuery("cats", true);
		TestApp.idle();
		assertEquals("[one.png, two.png]", shownNames().toString());
		assertEquals("num: 2", title());

		search.setQuery("zebra", true);
		TestApp.idle();
		// A query with no match shows the not-found toast naming the query and leaves the list as
		// it was.
		assertEquals("找不到文件 zebra", ShadowToast.getTextOfLatestToast());
		assertEquals("[one.png, two.png]", shownNames().toString());
	}

	@Test
	public void drawerTogglesAndItsRowsAct() throws Exception {
		start();
		// The home item opens the drawer, and pressing it again closes it.
		clickMenu(android.R.id.home);
		assertTrue(main.mMenuDrawer.isMenuVisible());
		clickMenu(android.R.id.home);
		assertFalse(main.mMenuDrawer.isMenuVisible());

		clickDrawerRow(5);
		assertEquals("暂未推出", ShadowToast.getTextOfLatestToast());
		// The toast record is cleared so that the next assert sees a toast from row 6 and not the
		// one from row 5.
		ShadowToast.reset();
		clickDrawerRow(6);
		assertEquals("暂未推出", ShadowToast.getTextOfLatestToast());

		View row = main.mAdapter.getView(2, null, main.mList);
		main.mList.performItemClick(row, 2, 2);
		// MenuDrawer keeps the active view in a private field, read here by reflection to see that
		// the clicked row was taken.
		Field active = MenuDrawer.class.getDeclaredField("mActiveView");
		active.setAccessible(true);
		assertSame(row, active.get(main.mMenuDrawer));
		final View[] handed = new View[1];
		main.mAdapter.setListener(new MenuAdapter.MenuListener() {
			@Override
			public void onActiveViewChanged(View v) {
				handed[0] = v;
			}
		});
		// A fresh getView for row 2 reaching the listener shows that the click made 2 the
		// adapter's active position.
		View again = main.mAdapter.getView(2, null, main.mList);
		assertSame(again, handed[0]);
		assertEquals(2, again.getTag(net.simonvt.menudrawer.R.id.mdActiveViewPosition));
	}

	@Test
	public void adBannerSitsAtTheBottomUntilClosed() throws Exception {
		start();
		View banner = main.adHolder.banner;
		// The banner sits at the bottom of its FrameLayout and stays visible until the close item
		// hides it.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		clickMenu(R.id.menu_closead);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("不再加载广告", ShadowToast.getTextOfLatestToast());

		// A new start shows the banner again, and drawer row 3 hides it as well.
		start();
		clickDrawerRow(3);
		assertEquals(View.GONE, main.adHolder.banner.getVisibility());
	}

	@Test
	public void fullScreenToggles() throws Exception {
		start();
		clickMenu(R.id.menu_full);
		// menu_full sets FLAG_FULLSCREEN on the window, and menu_nfull clears it.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		clickMenu(R.id.menu_nfull);
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void shareSendsThePressedFile() throws Exception {
		File file = TestApp.putImage("a.png");
		start();
		// Item 3 of the long-press dialog shares the pressed file through a chooser wrapped around
		// an ACTION_SEND.
		TestApp.longPress(main, 0, 3);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Lifting the finger after the long press opens no gallery behind the dialog.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void deleteRemovesThePressedImageOnlyWhenConfirmed() throws Exception {
		TestApp.putImage("a.png");
		TestApp.putImage("b.png");
		TestApp.putImage("c.png");
		start();
		File pressed = new File(DataHolder.adapter.mItems.getItem(1).path);

		// Item 4 asks first, and the negative button leaves the adapter and the file alone.
		TestApp.longPress(main, 1, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertEquals(3, DataHolder.adapter.getCount());
		assertTrue(pressed.exists());

		TestApp.longPress(main, 1, 4);
		// Confirming removes the image from the adapter, the saved items and the disk, and updates
		// the count in the title.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertFalse(shownNames().contains(pressed.getName()));
		assertEquals(2, DataHolder.adapter.getCount());
		assertEquals(2, DataHolder.items.size());
		assertFalse(pressed.exists());
		assertEquals("num: 2", title());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		start();
		// Back shows the exit dialog with the kaedeutils strings, and only its positive button
		// finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(com.example.kaedeutils.R.string.dialog_exit_title), shadowOf(dialog).getTitle());
		assertEquals(main.getString(com.example.kaedeutils.R.string.dialog_exit_msg), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(com.example.kaedeutils.R.string.dialog_exit_yes),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertTrue(main.isFinishing());
	}
}
