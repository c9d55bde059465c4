/*
 * Password-change screen: it binds the two password fields and their eye icons, limits both fields
 * to ASCII input, and adds a save action to the title bar. Saving checks both entries locally,
 * then sends the user id with the old and new passwords to the update-password request, and closes
 * the screen on success. The save button stays disabled while a request is in flight and is
 * re-enabled on every outcome.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.utils.Utils;

public class AlterPwdActivity extends BaseActivity {

	@Bind(R.id.I)
	EditText oldPwdEdit;
	@Bind(R.id.H)
	EditText newPwdEdit;
	@Bind(R.id.aq)
	SelectorImageView oldEyesImage;
	@Bind(R.id.ap)
	SelectorImageView newEyesImage;

	/**
	 * Input type read from the old-password field right after binding; both eye toggles pass this
	 * same value, so the new-password field shares it.
	 */
	private int inputType;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.c, null);
		setContentView(rootView);
		setParent(rootView);
		// refresh runs before initViews binds the fields; this order works because the save
		// listener reads the fields only when clicked, not when it is set up.
		refresh();
		initViews();
	}

	private void initViews() {
		ButterKnife.bind(this);
		inputType = oldPwdEdit.getInputType();
		Utils.addAsciiOnlyWatcher(oldPwdEdit);
		Utils.addAsciiOnlyWatcher(newPwdEdit);

		int[] oldEyeDrawables = { R.drawable.M, R.drawable.M, R.drawable.M, R.drawable.N };
		int[] newEyeDrawables = { R.drawable.M, R.drawable.M, R.drawable.M, R.drawable.N };
		oldEyesImage.setSelectorDrawables(oldEyeDrawables);
		newEyesImage.setSelectorDrawables(newEyeDrawables);

	}

	@OnClick(R.id.aq)
	void toggleOldPwdVisibility() {
		MultiUtils.togglePasswordVisibility(oldPwdEdit, inputType, oldEyesImage);

	}

	@OnClick(R.id.ap)
	void toggleNewPwdVisibility() {
		MultiUtils.togglePasswordVisibility(newPwdEdit, inputType, newEyesImage);
	}

	@Override
	public void refresh() {
		super.refresh();
		String titleString = getResources().getString(R.string.aG);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, titleString, null, null, "保存", new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Disabled first so a second tap cannot send a duplicate request; every exit path
				// below turns it back on.
				v.setEnabled(false);
				String oldPwdString = oldPwdEdit.getText().toString();
				String newPwdString = newPwdEdit.getText().toString();

				// Only the 6-character minimum is enforced here; for example, a 5-character entry
				// is rejected with a toast and nothing is sent.
				if (TextUtils.isEmpty(oldPwdString) || oldPwdString.length() < 6) {
					v.setEnabled(true);
					MultiUtils.showToast(context, "请输入6-12位原始密码!");
					return;
				}

				if (TextUtils.isEmpty(newPwdString) || newPwdString.length() < 6) {
					v.setEnabled(true);
					MultiUtils.showToast(context, "请输入6-12位新密码!");
					return;
				}

				IRequest iRequest = new IRequest() {

					@Override
					public void onSuccess(BeanBase success) {
						v.setEnabled(true);
						MultiUtils.showToast(context, "修改密码成功!");
						finish();
					}

					@Override
					public void onError() {
						v.setEnabled(true);
					}

					@Override
					public void onNetworkError() {
						v.setEnabled(true);
					}
				};

				RequestUtils.getInstance().updatePassword(context, userDetail.getUserId(), oldPwdString, newPwdString, iRequest);

			}
		});
	}
}
