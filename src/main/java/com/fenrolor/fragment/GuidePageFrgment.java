/*
 * One page of a guide pager: it loads a screen-sized image from the path in its arguments, and
 * only a page whose show flag is set displays the enter button. Clicking it sends a user without
 * an id to the login redirect, a user without a nickname to FillInInfomationActivity, and anyone
 * else to MainActivity, using the userDetail inherited from BaseFragment.
 */
package com.fenrolor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.guaguahuode.FillInInfomationActivity;
import com.fenrolor.guaguahuode.MainActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.utils.Utils;

public class GuidePageFrgment extends BaseFragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_guide_page, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		final ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_guide);
		final TextView enterButton = (TextView) rootView.findViewById(R.id.tv_next);
		enterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The checks run at click time, so the state of userDetail at that moment decides
				// where the user goes.
				if (TextUtils.isEmpty(userDetail.getUserId())){
					MultiUtils.redirectToLoginIfNeeded(getActivity(), userDetail);
				}else{
					if (TextUtils.isEmpty(userDetail.getNickName())){
						startActivity(new Intent(context,FillInInfomationActivity.class));
					}else{
						startActivity(new Intent(context,MainActivity.class));
					}
				}
				
			}
		});
		Bundle arguments = getArguments();
		// The show flag defaults to false, so pages that lack it keep the button hidden.
		boolean isLast = arguments.getBoolean("show", false);
		String path = arguments.getString("path");
		
		int widthPixels = Utils.getInstance().getDisplayMetrics(context).widthPixels;
		int heightPixels = Utils.getInstance().getDisplayMetrics(context).heightPixels;
		
		// The requested size equals the screen in pixels; for example, a 1080×1920 screen asks for
		// 1080×1920, with ic_default_image set as the placeholder.
		ImageSize size = new ImageSize(widthPixels, heightPixels);
		size.setPlaceholderResId(R.drawable.ic_default_image);
		MultiUtils.loadImage(context, imageView, path, size );
		if (isLast){
			enterButton.setVisibility(View.VISIBLE);
		}else{
			enterButton.setVisibility(View.GONE);
		}
	}
}
