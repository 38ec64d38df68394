/*
 * Pager adapter that shows each item of an ItemHolder as a zoomable PhotoView. Each page is
 * created empty and is filled once an ImageLoadTask fetches its bitmap from the holder off the UI
 * thread. The page count is the holder's size.
 */
package com.garrorio.gallerytouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garrorio.aa_sdbrowser.ItemHolder;

import java.util.concurrent.RejectedExecutionException;

import uk.co.senab.photoview.PhotoView;

public class SamplePagerAdapter extends PagerAdapter {

	private Context mContext;

	public ItemHolder itemholders;
	
	public SamplePagerAdapter() {
		super();
	}
	public SamplePagerAdapter(Context context, ItemHolder itemholder) {
		super();
		this.mContext = context;
		// The holder reference is stored, so setting its type below also changes it for any other
		// code that holds the same object.
		this.itemholders = itemholder;
		//壁纸应该一般为SD
		itemholders.type=ItemHolder.SD;
		
	}

	@Override
	public int getCount() {
		return itemholders.size;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());

		try {
			new ImageLoadTask().execute(new LoadParams(position, photoView));
		} catch (RejectedExecutionException e) {
			Log.w("AsyncTask", "localRejectedExecutionException");
		}

		// Now just add PhotoView to ViewPager and return it
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the PhotoView itself as the page key.
		return view == object;
	}
	class LoadParams {
		
		public int index;
		public PhotoView photoView;
		
		public LoadParams(int index , PhotoView photoView) {
			this.index=index;
			this.photoView=photoView;
		} 
	}

	public class ImageLoadTask extends AsyncTask<LoadParams, Integer, Bitmap> {

		int index;
		
		PhotoView photoView;
		@Override
		protected Bitmap doInBackground(LoadParams... params) {
			// Index and view are kept in fields so that onPostExecute can reach the target view.
			index = params[0].index;
			photoView=params[0].photoView;
			return itemholders.getBitmap(mContext, index);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 加载失败时bitmap为null
			if (bitmap != null)
				photoView.setImageBitmap(bitmap);
		}

	}

}
