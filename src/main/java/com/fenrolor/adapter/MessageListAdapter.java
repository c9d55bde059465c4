/*
 * Lists messages with a title, a relative time, the content and an icon picked by message type.
 * Each row reads the MessageInfo at its position. MultiUtils.formatRelativeTime turns the
 * modification date into relative text. Only two icons exist, and the switch maps the nine known
 * message types onto them.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolor.bean.MessageInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class MessageListAdapter extends CommonBaseAdapter {
	/**
	 * Index 0 is the default icon and index 1 is the other one.
	 */
	private int[] icons = new int[]{R.drawable.aU,R.drawable.aT};
	private ArrayList<MessageInfo> messages;
	public MessageListAdapter(Context context,ArrayList<MessageInfo> messages) {
		super(context);
		this.messages = messages;
	}
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return R.layout.ak;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		ImageView icon = holder.getView(ImageView.class, R.id.av );
		TextView title = holder.getView(TextView.class, R.id.dp);
		TextView time = holder.getView(TextView.class, R.id.cE);
		TextView content = holder.getView(TextView.class, R.id.cD);
		
		MessageInfo info = messages.get(position);
		title.setText(info.getTitle());
		time.setText(MultiUtils.formatRelativeTime(info.getModifyDate().replace("", "")));
		content.setText(info.getContent());
		// The default stays for type 1 and for any type outside 1 to 9.
		int imgRes = icons[0];
		// icon depends on the message type
		switch (info.getMsgType()) {
		case 1:
			break;
		// Types 2, 4, 5 and 6 use the second icon. Types 3, 7, 8 and 9 set the first icon again.
		case 2:
			imgRes = icons[1];
			break;
		case 3:
			imgRes = icons[0];
			break;
		case 4:
			imgRes = icons[1];
			
			break;
		case 5:
			imgRes = icons[1];
			
			break;
		case 6:
			imgRes = icons[1];
			
			break;
		case 7:
			imgRes = icons[0];
			
			break;
		case 8:
			imgRes = icons[0];
			
			break;
		case 9:
			imgRes = icons[0];
			break;
		}
		// Set on every bind so a recycled row never keeps the previous message's icon.
		icon.setImageResource(imgRes);
		return convertView;
	}
}
