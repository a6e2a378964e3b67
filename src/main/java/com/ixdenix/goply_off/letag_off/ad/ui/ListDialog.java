package com.ixdenix.goply_off.letag_off.ad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.ui.adapter.DialogItemAdapter;

import java.util.ArrayList;

/**
 * 列表弹窗: a dialog without a title whose only content is a list of text rows drawn by
 * DialogItemAdapter. The item listener may be set before or after show.
 */
public class ListDialog {
	private Dialog dialog = null;
	private ListView listView = null;
	private AdapterView.OnItemClickListener itemClickListener = null;

	public void show(Activity activity, ArrayList<String> items) {
		DebugLog.logDebug("ListDialog show " + items.size());
		listView = new ListView(activity);
		listView.setAdapter(new DialogItemAdapter(activity, items));
		listView.setOnItemClickListener(itemClickListener);
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(listView);
		// The rows draw their own white background with rounded ends.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The id of the resource called name of the given type ("layout", "id", "drawable") in the
	 * app's own package, or 0 when there is none.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
