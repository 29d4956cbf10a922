package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 支付页的可用卡券，最后一行为"不使用卡券"
 */
public class CouponListAdapter extends BaseAdapter {

	private Context context;
	private List<PaySwitchInfo.Data> list;

	public CouponListAdapter(Context context, List<PaySwitchInfo.Data> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "item_mch_coupon"), parent, false);
		}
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
