/*
 * Lists coupons with a name, threshold-and-discount text, end date and status label. A divider
 * heading appears above the one row chosen through setSelectedPosition.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 卡券列表：可用的在前，selectedPosition 为第一张已使用/已过期的卡券，其上显示分隔标题
 */
public class KaQuanAdapter extends MCListAdapter<KaQuanInfo.Data> {

	/**
	 * Starts at -1, which matches no position, so no divider shows until a position is set.
	 * Visible rows change only after the caller calls notifyDataSetChanged.
	 */
	private int selectedPosition = -1;

	public KaQuanAdapter(Context context, List<KaQuanInfo.Data> list) {
		super(context, list);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, "item_mch_kaquan");
		KaQuanInfo.Data data = list.get(position);
		TextView divider = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_divider"));
		TextView name = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_name"));
		TextView content = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_content"));
		TextView time = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_time"));
		TextView status = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_status"));
		// Set on every bind, not just on the matching one, because a recycled row may still show
		// the divider from an earlier position.
		divider.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		name.setText(data.getName());
		content.setText("满" + data.getUpto() + "减" + data.getCute());
		time.setText("有效期至：" + data.getEnd_time());
		// A dstatus of "1" is labelled used and "2" expired. Any other value is labelled usable.
		if (data.getDstatus().equals("1")) {
			status.setText("已使用");
		} else if (data.getDstatus().equals("2")) {
			status.setText("已过期");
		} else {
			status.setText("可使用");
		}
		return convertView;
	}
}
