/*
 * Shows ItemHolder items as grid cells with a label and a thumbnail, and also serves as the grid's
 * scroll listener. getView tags each cell's ImageView and asks ImageLoaderLruDisklru for its
 * thumbnail. The loader's callback puts a bitmap only into a view still found under the returned
 * key. Thumbnails for the visible range are requested on the first onScroll and again whenever
 * scrolling stops, and pending loads are cancelled while scrolling goes on.
 */
package me.garrorio.squaregrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorio.aa_sdbrowser.IAsyncCallback;
import com.garrorio.aa_sdbrowser.ImageLoaderLruDisklru;
import com.garrorio.aa_sdbrowser.ItemHolder;
import com.garrorio.aa_sdbrowser.R;

import java.util.HashMap;

public class GridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private Context mContext;
	public ImageLoaderLruDisklru imageDownloaderWithLrucache;
	public ItemHolder mItems;

	/**
	 * The last visible range reported by onScroll, kept so onScrollStateChanged knows which
	 * positions to load once scrolling stops.
	 */
	private int mfirstVisibleItem;
	private int mvisibleItemCount;

	/**
	 * True until onScroll first reports visible cells; that first screen must be loaded here
	 * because no idle state change has happened yet.
	 */
	private boolean isFirstEnter = true;

	GridView gridView;

	HashMap<String, Bitmap> bits;

	/**
	 * Defaults to false, which makes getCount report every item; when true the count is capped at
	 * numOfLoad.
	 */
	Boolean isParted = false;

	int numOfLoad = 20;
	int increment = 10;

	public void setNumOfLoad(int num) {
		numOfLoad = num;
	}

	public void setIncrement(int num) {
		increment = num;
	}

	public GridAdapter(Context context, ItemHolder itemholder, GridView gridview) {
		this.mContext = context;
		mItems = itemholder;
		gridView = gridview;

		// The callback finds its target by tag, so a recycled cell that now carries another tag is
		// left alone; a null bitmap or a missing view changes nothing.
		imageDownloaderWithLrucache = new ImageLoaderLruDisklru(context,
				new IAsyncCallback() {
					public void callBack(String key, Bitmap b) {
						ImageView pic = (ImageView) gridView
								.findViewWithTag(key);
						if (pic != null && b != null)
							pic.setImageBitmap(b);
					}

				});

		// AbsListView keeps a single scroll listener, so this replaces any listener set on the
		// grid earlier.
		gridView.setOnScrollListener(this);

	}

	@Override
	public int getCount() {
		// For example, with isParted true and 35 items this returns 20, with 12 items it returns
		// 12, and with isParted false it returns 35.
		return !isParted ? mItems.size : mItems.size <= numOfLoad ? mItems.size
				: numOfLoad;
	}

	public void loadMore(String url) {
	}

	@Override
	public Object getItem(int position) {
		return mItems.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder.Item item = (ItemHolder.Item) getItem(position);
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);

		ImageView picImageView = (ImageView) convertView.findViewById(R.id.icon);
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(item.text);

		// The tag is set before the load is requested so the lookup by tag can match this cell.
		picImageView.setTag(item.path);
		// The loader keeps thumbnails under path + "zoom"
		imageDownloaderWithLrucache.setImageView(item.path + "zoom", picImageView);

		return convertView;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mfirstVisibleItem = firstVisibleItem;
		mvisibleItemCount = visibleItemCount;

		// load the images of the first visible screen once
		if (isFirstEnter && mvisibleItemCount > 0) {
			// The range is first to first plus count minus one, e.g. 4 and 6 request positions 4
			// through 9; each position must exist in mItems.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				imageDownloaderWithLrucache.loadZoomBitmap(
						mItems.getItem(i).path, 100);
			}
			isFirstEnter = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle loads the range saved by the last onScroll, and any other state cancels all tasks
		// so a fling does not queue loads for cells that scroll past.
		if (scrollState == SCROLL_STATE_IDLE) {
			for (int i = mfirstVisibleItem; i < mfirstVisibleItem
					+ mvisibleItemCount; i++) {
				imageDownloaderWithLrucache.loadZoomBitmap(
						mItems.getItem(i).path, 100);
			}
		} else {
			imageDownloaderWithLrucache.cancelAllTasks();
		}
	}

	/**
	 * Run with one Integer, an item position; the bitmap is fetched from mItems off the UI thread
	 * and applied on it.
	 */
	public class ImageLoadTask extends AsyncTask<Integer, Integer, Bitmap> {
		int index;
		ImageView image;

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Kept in a field because onPostExecute needs the position to find the matching view.
			index = params[0];
			return mItems.getBitmap(mContext, index);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			if (bitmap != null) {
				// This looks up the item's file field, not its path; if no view carries that tag,
				// the bitmap is dropped.
				ImageView pic = (ImageView) gridView.findViewWithTag(mItems
						.getItem(index).file);
				if (pic != null)
					pic.setImageBitmap(bitmap);
			}

		}
	}
}
