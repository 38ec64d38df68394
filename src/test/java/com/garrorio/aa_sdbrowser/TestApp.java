/*
 * Shared setup for the Robolectric tests. reset makes AsyncTasks run inline and clears
 * DataHolder's static fields, which otherwise survive from one test to the next in the same
 * process. The other helpers write images and drive MainActivity as a user does. reset belongs
 * first in each setUp, before any activity is built.
 */
package com.garrorio.aa_sdbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.widget.SearchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: images in external storage, the app's tasks run in line, the main screen driven. */
public final class TestApp {

	/** Runs every AsyncTask of the app on the calling thread, and resets the process-wide state. */
	public static void reset() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DataHolder.adapter = null;
		DataHolder.adapter2 = null;
		DataHolder.items = null;
		DataHolder.index = 0;
		DataHolder.isPanning = false;
	}

	/** Writes a w x h PNG filled with color at name below external storage. */
	public static File putImage(String name, int w, int h, int color) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Parent folders are made so that names such as DCIM/sub/b.jpg can be written.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static File putImage(String name) throws IOException {
		return putImage(name, 40, 30, Color.RED);
	}

	public static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Long-presses grid cell position by touch, lifts the finger and picks the long-press menu's item which. */
	public static void longPress(MainActivity main, int position, int which) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// Grid children exist only for visible cells and start at the first visible position, so
		// the position is shifted by it.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling a second between down and up lets the long-press callback fire before the finger
		// is lifted, which opens the dialog.
		idle();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	/** The action bar's SearchView, as the main screen's options menu makes it. */
	public static SearchView searchView(MainActivity main) {
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		// The search view is taken as item 0 of the menu the activity builds.
		return (SearchView) menu.getItem(0).getActionView();
	}

	/** Runs the main looper, frames and short delays included. */
	public static void idle() {
		// idleFor moves the clock on by one second, so posts delayed by up to that long run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
