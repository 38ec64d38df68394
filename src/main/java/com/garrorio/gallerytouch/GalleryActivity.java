/*
 * Shows the browser's items in a full-screen image pager and also launches the crop screen.
 * onCreate wraps DataHolder.adapter's items in a SamplePagerAdapter, stores it in
 * DataHolder.adapter2 for CropActivity to read later, and opens the pager at DataHolder.index. The
 * action bar menu toggles full screen or goes back. It can also record the current page and the
 * panning choice in DataHolder and then start CropActivity, which depends on both values being set
 * first.
 */
package com.garrorio.gallerytouch;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garrorio.aa_sdbrowser.DataHolder;
import com.garrorio.aa_sdbrowser.R;
import com.garrorio.cropper.CropActivity;
import com.garrorio.util.AppUtil;

public class GalleryActivity extends SherlockActivity {

	private ViewPager mViewPager;
	ActionBar action;
	/**
	 * Tracks this screen's full-screen state; each toggle replaces it with the value
	 * AppUtil.fullScreen returns.
	 */
	Boolean isFull = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mViewPager = new HackyViewPager(this);
		setContentView(mViewPager);

		DataHolder.adapter2 = new SamplePagerAdapter(this, DataHolder.adapter.mItems);

		mViewPager.setAdapter(DataHolder.adapter2);
		mViewPager.setBackgroundColor(Color.BLACK);
		mViewPager.setCurrentItem(DataHolder.index);

		load();

	}

	public void load() {
		action = getSupportActionBar();
		action.setDisplayHomeAsUpEnabled(true);
	}

	public void ad() {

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

		getSupportMenuInflater().inflate(R.menu.gallery, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {

		switch (i.getItemId()) {
			case android.R.id.home:

				// Goes back by injecting the back key event through a shell command instead of
				// calling finish().
				AppUtil.InvokeReturn();

				break;
			case R.id.menu_full:
				isFull = AppUtil.fullScreen(this, isFull);
				break;
			case R.id.menu_ad:
				ad();
				break;
			case R.id.menu_noscrolewall:
//				保存打开就必须要保存index。。。。。。。。。。。
				DataHolder.index=mViewPager.getCurrentItem();
				// CropActivity reads this flag to choose a crop ratio and wallpaper that are one
				// screen wide or two screens wide.
				DataHolder.isPanning=false;
				startActivity(new Intent().setClass(this, CropActivity.class));
				break;
			case R.id.menu_scrolewall:
				DataHolder.index=mViewPager.getCurrentItem();
				DataHolder.isPanning=true;
				startActivity(new Intent().setClass(this, CropActivity.class));
				break;
			case R.id.menu_livewall:
				AppUtil.MakeToastShort(this, "动态壁纸功能请及时更新到最新版哦~");
				break;
			case R.id.menu_nfull:
				// This is the same toggle as menu_full, so either entry flips the current state.
				isFull = AppUtil.fullScreen(this, isFull);
				break;
		}

		return super.onOptionsItemSelected(i);
	}

}
