/*
 * Shows the user's messages in a paged list. initListView binds an adapter to the messages list,
 * and loadData requests the page set by pageIndex and pageSize for the stored user id. Each result
 * goes to onDataLoaded with the item count and an empty-list message, and a network error goes to
 * onLoadFailed.
 */
package com.fenrolor.guaguahuode;

import com.fenrolor.adapter.MessageListAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.MessageInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

/**
 * 类描述：消息列表页面
 */
public class MessageListActivity extends MyListViewActivity {
	
	ArrayList<MessageInfo> messages;
	MessageListAdapter adapter;
	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.aS);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
	}
	
	@Override
	public void initListView() {
		super.initListView();
		messages = new ArrayList<>();
		adapter = new MessageListAdapter(context, messages);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		super.loadData();
		IRequest iRequest = new IRequest() {
			
			@Override
			public void onSuccess(BeanBase bean) {
				ArrayList<MessageInfo> messageInfos = (ArrayList<MessageInfo>) bean.getData();
				// Page 1 is a fresh load, so old entries are cleared first; reloading after 30
				// items leaves only the new page, while page 2 and later are appended.
				if(pageIndex == 1){
					messages.clear();
				}
				messages.addAll(messageInfos);
				adapter.notifyDataSetChanged();
				onDataLoaded(messageInfos.size(), "消息列表为空");
			}
			
			@Override
			public void onError() {
				// On error only a first-page load empties the list; items from earlier pages stay
				// shown, and a count of 0 is reported.
				if(pageIndex == 1){
					messages.clear();
					adapter.notifyDataSetChanged();
				}
				onDataLoaded(0, "消息列表为空");
			}
			
			@Override
			public void onNetworkError() {
				onLoadFailed();
			}
		};
		RequestUtils.getInstance().loadMessages(context, userDetail.getUserId(), pageIndex, pageSize, iRequest);
	}
}
