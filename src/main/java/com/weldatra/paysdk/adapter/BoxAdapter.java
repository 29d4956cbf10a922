/*
 * Lists codes the user already holds. Each row shows a name and its code. The row's copy button
 * puts that code on the system clipboard and confirms with a toast.
 */
package com.weldatra.paysdk.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.List;

/**
 * 存号箱：已领取的礼包码
 */
public class BoxAdapter extends MCListAdapter<MyBoxInfo.Data> {

	public BoxAdapter(Context context, List<MyBoxInfo.Data> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, "item_mch_box");
		// Declared final so the click listener created on each bind captures this row's item.
		// Because rows are recycled, every getView call attaches a new listener, and it copies the
		// code of the item the row currently shows.
		final MyBoxInfo.Data data = list.get(position);
		TextView name = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_name"));
		TextView code = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_code"));
		Button copy = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_copy"));
		name.setText(data.getName());
		code.setText("礼包码：" + data.getCode());
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(data.getCode());
				ToastUtil.showToast(context, "复制成功");
			}
		});
		return convertView;
	}
}
