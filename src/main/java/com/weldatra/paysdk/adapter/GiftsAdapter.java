/*
 * Lists gifts with a name and description. Tapping a row's get button copies that gift's code to
 * the clipboard. It then opens a PlatformHuoDongGetTiShi dialog with the code, shown on the
 * activity passed in.
 */
package com.weldatra.paysdk.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.PlatformHuoDongGetTiShi;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 礼包列表：领取即复制礼包码并提示
 */
public class GiftsAdapter extends MCListAdapter<GiftsInfo.Data> {

	/**
	 * Kept apart from context because the dialog needs this Activity for construction and for its
	 * fragment manager.
	 */
	private Activity activity;

	public GiftsAdapter(Context context, List<GiftsInfo.Data> list, Activity activity, int type) {
		super(context, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, "item_mch_gift");
		// Declared final so the listener captures this row's item. With recycled rows, each
		// getView call attaches a new listener bound to the current item.
		final GiftsInfo.Data data = list.get(position);
		TextView name = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gift_item_name"));
		TextView content = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gift_item_content"));
		Button get = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gift_item_get"));
		name.setText(data.getName());
		content.setText(data.getContent());
		get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The code is copied before the dialog opens, so it is on the clipboard whatever
				// the user then does with the dialog.
				cmb.setText(data.getCode());
				PlatformHuoDongGetTiShi dialog = new PlatformHuoDongGetTiShi(activity);
				dialog.setContentString("礼包码：" + data.getCode() + "\n已复制到剪贴板");
				dialog.show(activity.getFragmentManager(), "gift");
			}
		});
		return convertView;
	}
}
