package com.weldatra.paysdk.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.List;

/**
 * 存号箱：已领取的礼包码
 */
public class BoxAdapter extends BaseAdapter {

	private Context context;
	private List<MyBoxInfo.Data> list;

	public BoxAdapter(Context context, List<MyBoxInfo.Data> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "item_mch_box"), parent, false);
		}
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
