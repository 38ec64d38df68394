/*
 * Static helpers for Android screens: toasts, full-screen toggling, display size, external storage
 * state, and exit-confirmation dialogs on the back key. The full-screen helpers share the static
 * isFullScreen flag. setFullScreen and quitFullScreen write it, and the one-argument fullScreen
 * reads it. The two-argument variants decide from the caller's value but still update the flag
 * through those same calls.
 */
package com.garrorio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.kaedeutils.R;

import java.io.IOException;
import java.lang.reflect.Method;

public class AppUtil {
	/**
	 * Shared by every activity because it is static; only setFullScreen and quitFullScreen change
	 * it.
	 */
	public static Boolean isFullScreen = false;

	public static void InvokeReturn() {
		Runtime runtime = Runtime.getRuntime();
		try {
			// Runs the system input command to send key code 4, the back key, as if the user had
			// pressed it.
			runtime.exec("input keyevent 4");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toast
	 * 
	 * @param c
	 * @param msg
	 */
	public static void MakeToastShort(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	public static void MakeToastLong(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
	}

	public static void MakeToast(Toast toast, String string, int number) {

		toast.setText(string);
		toast.show();
	}

	/**
	 * 全屏
	 */
	public static void setFullScreen(Activity activity) {
		isFullScreen = true;
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 退出全屏
	 */
	public static void quitFullScreen(Activity activity) {
		isFullScreen = false;
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		// Clears only the full-screen bit and keeps the window's other flags; the no-limits layout
		// flag is then cleared separately.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 全屏切换
	 * 
	 * @param activity
	 */
	public static void fullScreen(Activity activity) {
		if (isFullScreen) {
			quitFullScreen(activity);
		} else {
			setFullScreen(activity);
		}
	}

	/**
	 * 全屏切换,返回改变后的值
	 * 
	 * @param activity
	 */
	public static Boolean fullScreen(Activity activity, Boolean isFull) {
		// Example: passing true leaves full screen and returns false, so the caller stores false
		// and the next call enters full screen.
		if (isFull) {
			quitFullScreen(activity);
			return false;
		} else {
			setFullScreen(activity);
			return true;
		}
	}

	/**
	 * 全屏切换,返回改变后的值
	 * 
	 * @param activity
	 */
	public static boolean changeScreen(Activity activity, Boolean isUnFull) {
		// Reads its argument the other way round from fullScreen: true here means the window is
		// not yet full screen, so it enters full screen and returns true.
		if (isUnFull) {
			setFullScreen(activity);
			return true;
		} else {
			quitFullScreen(activity);
			return false;
		}
	}

	/**
	 * 状态栏切换
	 */
	public static void changeActionBar() {
	}

	public static int getDeviceWidth(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's metrics through the window manager; a call that passes an
		// Activity picks this overload over the Context one.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	public static int getDeviceHeight(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	public static int getDeviceWidth(Context c) {

		// Reads the display metrics from resources, for callers that only have a Context.
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context c) {

		return c.getResources().getDisplayMetrics().heightPixels;
	}

	public static Boolean hasExternalStorage() {

		// True only for the fully mounted state; any other storage state gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static void confirmExit(int keyCode, final Activity activity) {

		// Any key other than back does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(activity.getString(R.string.dialog_exit_title));
			dialog.setMessage(activity.getString(R.string.dialog_exit_msg));
			dialog.setPositiveButton(
					activity.getString(R.string.dialog_exit_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							activity.finish();
						}
					});
			dialog.setNegativeButton(
					activity.getString(R.string.dialog_exit_no),
					new DialogInterface.OnClickListener() {
						// No-op listener; the dialog still closes when this button is pressed.
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			dialog.setNeutralButton(
					activity.getString(R.string.dialog_exit_more),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

							Class<? extends Activity> class1 = activity
									.getClass();
							try {
								// getDeclaredMethod finds only a no-argument method named more
								// declared on the activity's own class, not one it inherits; a
								// missing or inaccessible method is logged as NOT OK.
								Method method = class1.getDeclaredMethod("more");
								method.invoke(activity);
								Log.d("getmethod", "OK");
							} catch (Exception e) {
								Log.d("getmethod", "NOT OK");
							}
						}
					});
			dialog.show();
		}
	}

	public static void confirmExit2(int keyCode, final Activity activity) {

		// Shows the same dialog as confirmExit, without the neutral button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(activity.getString(R.string.dialog_exit_title));
			dialog.setMessage(activity.getString(R.string.dialog_exit_msg));
			dialog.setPositiveButton(
					activity.getString(R.string.dialog_exit_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							activity.finish();
						}
					});
			dialog.setNegativeButton(
					activity.getString(R.string.dialog_exit_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			dialog.show();
		}
	}
}
