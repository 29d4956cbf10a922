/*
 * Lists the coupons that can be used on the pay screen and adds one extra row at the end that
 * means using no coupon.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 支付页的可用卡券，最后一行为"不使用卡券"
 */
public class CouponListAdapter extends MCListAdapter<PaySwitchInfo.Data> {

	public CouponListAdapter(Context context, List<PaySwitchInfo.Data> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// Adds one row past the data. With 3 coupons the count is 4, and position 3 is the
		// no-coupon row.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the extra row, so position list.size() gives null instead of an index
		// error.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, "item_mch_coupon");
		TextView content = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_coupon_item_content"));
		if (position < list.size()) {
			PaySwitchInfo.Data data = list.get(position);
			content.setText("满" + data.getUpto() + "减" + data.getCute());
		} else {
			content.setText("不使用卡券");
		}
		return convertView;
	}
}
