/*
 * Scroll listener that calls notifyDataSetChanged on its GridAdapter whenever the grid's last item
 * is on screen, so the grid reloads its count and cells. It only logs at the top and ignores state
 * changes.
 */
package me.garrorio.squaregrid;

import android.util.Log;
import android.widget.AbsListView;

public class MyOnScrollListener implements AbsListView.OnScrollListener {

	GridAdapter adapter;
	public MyOnScrollListener(GridAdapter adapter){
		super();
		this.adapter = adapter;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if(firstVisibleItem == 0) {
			Log.i("log","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		// True when the visible range ends at the last item, e.g. 30 + 10 == 40; onScroll can fire
		// repeatedly there, so the refresh may repeat.
		if(firstVisibleItem + visibleItemCount == totalItemCount){
			Log.i("log","");
			Log.i("log","");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
