/*
 * Shows one image item in a fixed-ratio crop view and turns the cropped area into the wallpaper.
 * onCreate reads shared DataHolder state that the calling screen sets: the pager adapter, the item
 * index and the panning flag. It decodes the item according to the holder's type and locks the
 * crop ratio to the screen size, with the width doubled when panning. Choosing the confirm menu
 * entry crops on a background task, and setWall then passes the result through
 * ImageUtil.zoomBitmap at the wallpaper size and applies it.
 */
package com.garrorio.cropper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.edmodo.cropper.CropImageView;
import com.garrorio.aa_sdbrowser.DataHolder;
import com.garrorio.aa_sdbrowser.ItemHolder;
import com.garrorio.aa_sdbrowser.R;
import com.garrorio.util.AppUtil;
import com.garrorio.util.ImageUtil;
import com.garrorio.util.IoUtil;

import java.io.IOException;

/**
 * Crop screen for the gallery's current item or the grid's pressed one. The cropped area becomes
 * the wallpaper, either one screen wide or two screens wide for a scrolling wallpaper.
 */
public class CropActivity extends SherlockActivity {

	CropImageView cropImageView;
	/**
	 * These are defaults only; onCreate replaces both with the real display size before they are
	 * used for the ratio or the wallpaper.
	 */
	int w = 480;
	int h = 800;
	ActionBar action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(DataHolder.bit);
		w = AppUtil.getDeviceWidth(this);
		h = AppUtil.getDeviceHeight(this);
		// The ratio is locked so the crop box keeps the wallpaper's shape; on a 480 by 800 screen
		// it is 960:800 when panning and 480:800 otherwise.
		cropImageView.setFixedAspectRatio(true);
		if (DataHolder.isPanning)
			cropImageView.setAspectRatio(w * 2, h);
		else
			cropImageView.setAspectRatio(w, h);

		// The item is read from the pager adapter at DataHolder.index: the gallery and the grid's
		// long-press menu set both before this activity starts.
		ItemHolder.Item item = DataHolder.adapter2.itemholders.mItems
				.get(DataHolder.index);

		Bitmap bm = null;

		// BITMAP and any type not listed leave bm null.
		switch (DataHolder.adapter2.itemholders.type) {
		case ItemHolder.RESID:
			bm = BitmapFactory.decodeResource(getResources(), item.resId);
			break;
		case ItemHolder.URL:
			bm = IoUtil.readBitmapInternet(item.url);
			break;
		case ItemHolder.FILE:
			bm = IoUtil.readBitmapAsset(this, item.file);
			break;
		case ItemHolder.SD:
			bm = IoUtil.readBitmapSD(item.path);
			break;
		}

		// Replaces the image set earlier from DataHolder.bit.
		cropImageView.setImageBitmap(bm);

		load();

	}

	public void load() {
		action = getSupportActionBar();
		action.setDisplayHomeAsUpEnabled(true);
	}

	public void ad() {
		AppUtil.MakeToastShort(this, "更多高清资源请更新到最新版哦ヽ(・∀・)ノ");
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

		getSupportMenuInflater().inflate(R.menu.crop, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {

		switch (i.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.menu_yes:
			// The crop runs in doInBackground and setWall runs in onPostExecute, so the wallpaper
			// is applied back on the UI thread.
			new MyAsyncTaskSetWall().execute("GO!");
			break;
		case R.id.menu_no:
			finish();
			break;
		}

		return super.onOptionsItemSelected(i);
	}

	public void setWall(Bitmap bit) {

		WallpaperManager mWallManager = WallpaperManager.getInstance(this);

		// 滚动壁纸宽度为屏幕两倍
		int width = w;
		if (DataHolder.isPanning) {
			width = w + w;
		}
		// Tells WallpaperManager the desired size, for example 960 by 800 when panning on a 480 by
		// 800 screen, which matches the bitmap size requested below.
		mWallManager.suggestDesiredDimensions(width, h);

		try {
			
			// A failure here ends in the IOException branch, which shows an error toast instead of
			// the success toast.
			setWallpaper(ImageUtil.zoomBitmap(bit, width, h));
			AppUtil.MakeToastShort(this, "设置成功");
		} catch (IOException e) {
			AppUtil.MakeToastShort(this, "啊啦？好像出了点意外呢…");
			e.printStackTrace();
		}

	}

	class MyAsyncTaskSetWall extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {

			return cropImageView.getCroppedImage();
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			setWall(result);

			super.onPostExecute(result);
		}

	}
}
