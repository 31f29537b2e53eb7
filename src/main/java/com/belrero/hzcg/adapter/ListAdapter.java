/*
 * Adapts a list of Item to view_listitem rows. Each row shows the item's name, its value (hidden
 * when not wanted and coloured red or dark) and an arrow that can be hidden.
 */
package com.belrero.hzcg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.hzcg.R;
import com.belrero.hzcg.model.Item;

import java.util.List;

/**
 * One row an Item: its name, its value when shown (red when the item says so) and an arrow when
 * shown.
 */
public class ListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Item> list;

	public ListAdapter(Context context, List<Item> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it comes. Every call sets the text, visibility and colour
		// again, so nothing carries over from the item the row showed before.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.view_listitem, null);
		Item item = list.get(position);
		((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
		TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		tvValue.setText(item.getValue());
		tvValue.setVisibility(item.getBlnValueVisible() ? View.VISIBLE : View.GONE);
		// The colour is chosen on every call, so a recycled row that was red turns dark again when
		// its new item is not red.
		tvValue.setTextColor(context.getResources().getColor(item.getBlnRed() ? R.color.text_red : R.color.text_dark));
		view.findViewById(R.id.tvArrow).setVisibility(item.getBlnArrowVisible() ? View.VISIBLE : View.GONE);
		return view;
	}
}
