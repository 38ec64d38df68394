/*
 * Backs the drawer list from a mixed list of Category and Item objects; each element's class picks
 * its view type, enabled state and row layout. getView tags every row with its position under
 * MenuDrawer's id. For the row at the active position it also hands the row to the listener, so
 * the drawer can mark it. setActivePosition only stores the index, and the listener call happens
 * on the next getView of that row.
 */
package com.garrorio.aa_sdbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the side drawer: Category headers and Item rows with an icon. The row at the active
 * position is tagged for MenuDrawer and handed to the listener.
 */
public class MenuAdapter extends BaseAdapter {

	public interface MenuListener {
		void onActiveViewChanged(View v);
	}

	public static class Category {
		String mTitle;

		public Category(String title) {
			mTitle = title;
		}
	}

	public static class Item {
		String mTitle;
		int mIconRes;

		public Item(String title, int iconRes) {
			mTitle = title;
			mIconRes = iconRes;
		}
	}

	private Context mContext;
	private List<Object> mItems;
	private MenuListener mListener;
	/**
	 * -1 matches no row, so the listener is never called until setActivePosition is given a real
	 * index.
	 */
	private int mActivePosition = -1;

	public MenuAdapter(Context context, List<Object> items) {
		mContext = context;
		mItems = items;
	}

	public void setListener(MenuListener listener) {
		mListener = listener;
	}

	public void setActivePosition(int activePosition) {
		mActivePosition = activePosition;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep a recycled header from reaching an item row and the reverse, because
		// convertView is cast and reused as it is.
		return getItem(position) instanceof Item ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Category headers can't be clicked or selected, only Item rows.
		return getItem(position) instanceof Item;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// Both row layouts must have a TextView as their root, since every row is cast to one.
		TextView v = (TextView) convertView;
		if (item instanceof Category) {
			if (v == null) {
				v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.menu_row_category, parent, false);
			}
			v.setText(((Category) item).mTitle);
		} else {
			if (v == null) {
				v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.menu_row_item, parent, false);
			}
			v.setText(((Item) item).mTitle);
			v.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes, 0, 0, 0);
		}

		// The tag is set on every bind, so a recycled view always carries its current position.
		v.setTag(net.simonvt.menudrawer.R.id.mdActiveViewPosition, position);
		if (position == mActivePosition && mListener != null) {
			mListener.onActiveViewChanged(v);
		}
		return v;
	}
}
