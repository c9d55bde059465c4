/*
 * Shows the account tab: avatar, nickname and verification state taken from userDetail, plus menu
 * rows that open the profile editor, the wallet, a phone dialer and a web page. onCreate inflates
 * the layout, binds the views, builds the title bar with a settings icon and wires the rows, all
 * to one onClick. onResume redraws the user info and registers a receiver once, so an
 * UPDATE_ACTION broadcast redraws it again until onDestroy unregisters it.
 */
package com.fenrolor.guaguahuode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.utils.Utils;

public class Tab3Activity extends BaseActivity implements View.OnClickListener{
	
	@Bind(R.id.aw)
	ImageView image_userIcon;
	@Bind(R.id.dB)
	TextView tv_userName;
	@Bind(R.id.dE)
	TextView tv_verify;
	@Bind(R.id.dF)
	TextView tv_verifyStatus;
	@Bind(R.id.cv)
	TextView tv_arrowRight;
	@Bind(R.id.dH)
	TextView tv_wallet;
	@Bind(R.id.ds)
	TextView tv_tel;
	@Bind(R.id.cO)
	TextView tv_info;
	
	private View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.y, null);
		setContentView(rootView);
		// Binding must come before initTitleBar and initMenuItems, which read the bound TextViews;
		// refresh needs only rootView.
		ButterKnife.bind(this);
		refresh();
		initTitleBar();
		initMenuItems();
	}
	
	private void initTitleBar(){
		MultiUtils.setDrawables(context, tv_arrowRight, 0, R.drawable.g);
		// The header block, not the arrow text, takes the click, handled under R.id.aV in onClick.
		findViewById(R.id.aV).setOnClickListener(this);
	}
	
	private void refreshUserInfo(){
		// Reads userDetail on every call, so a resume or broadcast shows its current values; an
		// authentication value outside 0 to 3 leaves only the reset state below, with the button
		// keeping its previous text.
		ImageSize imageSize = MultiUtils.createDefaultImageSize(context);
		MultiUtils.loadImage(context, image_userIcon, userDetail.getAvatarPath(), imageSize);
		tv_userName.setText(userDetail.getNickName());
		// Reset on every pass, because state 1 hides the button, colours the status and badges the
		// name, and a later refresh can arrive with another state.
		tv_verify.setVisibility(View.VISIBLE);
		tv_verifyStatus.setTextColor(getResources().getColor(R.color.v));
		MultiUtils.setDrawables(context, tv_userName, 0, 0);
		if(userDetail.getAuthentication() == 0){
			tv_verifyStatus.setText("未认证");
			tv_verify.setText("去认证");
			tv_verify.setBackgroundResource(R.drawable.cb);
		}else if(userDetail.getAuthentication() == 1){
			tv_verifyStatus.setText("已认证");
			tv_verifyStatus.setTextColor(getResources().getColor(R.color.g));
			tv_verify.setVisibility(View.INVISIBLE);
			MultiUtils.setDrawables(context, tv_userName, 0, R.drawable.ey);
		}else if(userDetail.getAuthentication() == 2){
			tv_verifyStatus.setText("未认证");
			tv_verify.setText("审核中");
			tv_verify.setBackgroundResource(R.drawable.cd);
		}else if(userDetail.getAuthentication() == 3){
			tv_verifyStatus.setText("未通过");
			tv_verify.setText("未通过");
			tv_verify.setBackgroundResource(R.drawable.cc);
		}
		
	}
	
	private void initMenuItems(){
		// Each row gets its own left icon and the same right arrow; the rows' ids are the cases
		// matched in onClick.
		MultiUtils.setDrawables(this, tv_wallet, R.drawable.ez, R.drawable.g);
		MultiUtils.setDrawables(this, tv_tel, R.drawable.ex, R.drawable.g);
		MultiUtils.setDrawables(this, tv_info, R.drawable.eu, R.drawable.g);
		tv_wallet.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		tv_info.setOnClickListener(this);
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.bv);
		
		// Builds the title bar on rootView with the string title and a right icon whose click
		// opens SettingActivity.
		MultiUtils.setupTitleBar(this, rootView, false, null, null, title, R.drawable.ew, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SettingActivity.class));
			}
		}, null, null);
	}

	/**
	 * Broadcast action, for example "com.fenrolor.guaguahuode.Tab3Activityupdate". The receiver below
	 * reacts only to this action.
	 */
	public final static String UPDATE_ACTION = Tab3Activity.class.getName() + "update";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aV:
			startActivity(new Intent(context, MyInfoEditActivity.class));
			break;
		case R.id.dH:
			startActivity(new Intent(context, MyWalletActivity.class));
			break;
		case R.id.ds:
			Utils.dialPhone(context, "4000000000");
			break;
		case R.id.cO:
			// The web page gets its heading and address through the "title" and "url" extras.
			Intent intent = new Intent(context, PayWebViewActivity.class);
			intent.putExtra("title", "运费计算说明");
			intent.putExtra("url", "http://www.freight-app.example/price-description.html");
			startActivity(intent);
		default:
			break;
		}
		
	}
	
	private UpdateBroad updateReceiver;
	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
		// The null check stops repeated resumes from registering a second receiver; the one
		// instance stays registered while paused, until onDestroy.
		if(updateReceiver == null){
			updateReceiver = new UpdateBroad();
			registerReceiver(updateReceiver, new IntentFilter(UPDATE_ACTION));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(updateReceiver != null){
			unregisterReceiver(updateReceiver);
		}
	}
	
	public class UpdateBroad extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to UPDATE_ACTION; this check repeats that guard
			// before redrawing.
			if(UPDATE_ACTION.equals(intent.getAction())){
				refreshUserInfo();
			}
		}
		
	}
}
