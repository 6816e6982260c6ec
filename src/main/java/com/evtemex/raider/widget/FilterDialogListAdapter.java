/*
 * Adapts a list of strings to a ListView, one filter_dialog_iten row per string, with the text
 * shown in item_tv. The list is kept as passed, so getCount reads its current size on every call,
 * and a null list fails there.
 */
package com.evtemex.raider.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

/**
 * Rows of FilterDialog, one string each.
 */
public class FilterDialogListAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public FilterDialogListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list's order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only the first time; after that a recycled row is reused. The text is
		// reset either way, so a reused row shows its new position's string.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.filter_dialog_iten, null);
		}
		((TextView) convertView.findViewById(R.id.item_tv)).setText(mList.get(position));
		return convertView;
	}
}
