/*
 * Lists messages by title and creation time. Tapping anywhere on a row starts
 * MCMessageDetailActivity with that message's title and content as extras.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCMessageDetailActivity;
import com.weldatra.paysdk.entity.MessageInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 消息列表，点击一行打开消息详情
 */
public class MessageListAdapter extends MCListAdapter<MessageInfo.Data> {

	public MessageListAdapter(Context context, List<MessageInfo.Data> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent, "item_mch_message");
		final MessageInfo.Data data = list.get(position);
		TextView title = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_message_item_title"));
		TextView time = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_message_item_time"));
		title.setText(data.getTitle());
		time.setText(data.getCreate_time());
		// Set on the whole row and replaced on each bind, so a recycled row opens the message it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the text itself, not an id, so it shows exactly the title
				// and content this row's item held.
				Intent intent = new Intent(context, MCMessageDetailActivity.class);
				intent.putExtra("title", data.getTitle());
				intent.putExtra("content", data.getContent());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
