/*
 * Base for the list adapters. It holds the context and the backing list and reports one row per
 * item, with the position as the item id. It inflates rows from a layout looked up by name and
 * reuses recycled rows.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 列表适配器的共同部分：数据、行数和按名字加载的行布局
 */
public abstract class MCListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show up after
	 * notifyDataSetChanged.
	 */
	protected List<T> list;

	public MCListAdapter(Context context, List<T> list) {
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

	/** 复用旧的行，没有时加载名为 layout 的行布局 */
	protected View row(View convertView, ViewGroup parent, String layout) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, layout), parent, false);
		}
		return convertView;
	}
}
