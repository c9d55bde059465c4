/*
 * Feedback screen where the user types a message, with a live "length/80" counter, and submits it
 * from the title bar. Submit sends the text with "android" plus the app version name and closes
 * the screen only when the request succeeds. onCreate calls refresh before initViews. This works
 * because the title bar listener reads contentEdit only on click, after ButterKnife.bind has
 * filled it.
 */
package com.fenrolor.guaguahuode;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.Utils;

public class FeedBackActivity extends BaseActivity {
	@Bind(R.id.ds)
	TextView telText;
	@Bind(R.id.K)
	EditText contentEdit;
	@Bind(R.id.cV)
	TextView countText;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because refresh sets up the title bar on this same view.
		contentView = getLayoutInflater().inflate(R.layout.e, null);
		setContentView(contentView);
		setParent(contentView);
		refresh();
		initViews();
	}

	private void initViews() {
		ButterKnife.bind(this);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 80, e.g. 12 characters gives "12/80"; nothing
				// here stops input past 80.
				countText.setText(""
						+ contentEdit.getText().toString().length() + "/80");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		MultiUtils.setDrawables(context, telText, 0, R.drawable.g);
		telText.setText("");
	}

	@OnClick(R.id.ds)
	void onTelClick() {
		Utils.dialPhone(context, "");
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.aL);
		MultiUtils.setupTitleBar(this, contentView, true, null, null, title,
				null, null, "提交", new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						final String content = contentEdit.getText().toString();
						// Disabled to block double submits; every branch below re-enables it,
						// including the empty-input case.
						v.setEnabled(false);
						if (TextUtils.isEmpty(content)) {
							MultiUtils.showToast(context, "请输入您要反馈的内容!");
							v.setEnabled(true);
						} else {
							PackageManager manager = getPackageManager();
							String packageName = getPackageName();
							// Fallback used if the package lookup throws, giving "android1.0.0"
							// after the prefix below.
							String versionName = "1.0.0";
							try {
								PackageInfo packageInfo = manager
										.getPackageInfo(packageName, 0);
								versionName = packageInfo.versionName;
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							versionName = "android" + versionName;
							RequestUtils.getInstance().saveFeedback(context,
									userDetail.getUserId(), content,
									versionName, new IRequest() {

										@Override
										public void onSuccess(BeanBase bean) {
											v.setEnabled(true);
											MultiUtils.showToast(context,
													"反馈内容提交成功!");
											// Reached only on success; network and server errors
											// leave the screen open with the text kept.
											FeedBackActivity.this.finish();
										}

										@Override
										public void onNetworkError() {
											v.setEnabled(true);
										}

										@Override
										public void onError() {
											v.setEnabled(true);
										}
									});
						}
					}
				});
	}
}
