/*
 * Supplies rows for a ListDialog from a list of strings. Each row is a TextView from the
 * "item_dialog" layout, and every resource is looked up by name through ListDialog.getResourceId.
 * The background depends on position: a top selector for the first row, a bottom selector for the
 * last, and a plain selector in between.
 */
package com.ixdenix.goply_off.letag_off.ad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdenix.goply_off.letag_off.ad.ui.ListDialog;

import java.util.ArrayList;

/**
 * 弹窗列表行适配器
 */
public class DialogItemAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context context;

	public DialogItemAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows inflate the layout once and keep the TextView in a tagged holder; recycled rows
		// reuse it without another lookup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					ListDialog.getResourceId(context, "item_dialog", "layout"),
					null);
			viewHolder.label = convertView.findViewById(ListDialog
					.getResourceId(context, "tv_dialog", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The first row is tested first, so a one-item list gets the top drawable, never the
		// bottom one. With three items, rows 0, 1 and 2 get top, middle and bottom.
		if (position == 0) {
			viewHolder.label.setBackgroundResource(ListDialog.getResourceId(
					context, "dialog_selector_top", "drawable"));
		} else if (position == (getCount() - 1)) {
			viewHolder.label.setBackgroundResource(ListDialog.getResourceId(
					context, "dialog_selector_bottom", "drawable"));
		} else {
			viewHolder.label.setBackgroundResource(ListDialog.getResourceId(
					context, "dialog_selector", "drawable"));
		}
		viewHolder.label.setText(items.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView label;
	}
}
