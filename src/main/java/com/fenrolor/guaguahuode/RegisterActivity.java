/*
 * Collects a phone number, an SMS code and a password, validates them and then calls the register
 * request. initViews finds and styles the fields and routes every clickable view to the single
 * onClick switch. Asking for a code posts the phone number to the server and starts a countdown on
 * the send button. A successful registration saves the returned mobile and user id into the shared
 * login data and opens the profile-filling screen. Each button is disabled while its request is
 * pending.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.Request;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.customview.SelectorTextView;
import com.drasalin.utils.Utils;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private SelectorImageView passwordToggleView, agreementCheckView;
    SelectorTextView sendCodeView;
    /**
     * Holds the password field's original input type, so the visibility toggle can restore it
     * after showing the text.
     */
    private int passwordInputType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.s, null);
        setContentView(contentView);
        setParent(contentView);
        refresh();
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.M);
        codeEdit = (EditText) findViewById(R.id.P);
        passwordEdit = (EditText) findViewById(R.id.J);
        // This is read before any toggle runs, so it holds the field's initial type.
        passwordInputType = passwordEdit.getInputType();
        Utils.addAsciiOnlyWatcher(passwordEdit);
        MultiUtils.setDrawables(context, phoneEdit, R.drawable.P, 0);
        MultiUtils.setDrawables(context, codeEdit, R.drawable.bi, 0);
        MultiUtils.setDrawables(context, passwordEdit, R.drawable.O, 0);
        sendCodeView = (SelectorTextView) findViewById(R.id.dD);
        passwordToggleView = (SelectorImageView) findViewById(R.id.al);
        agreementCheckView = (SelectorImageView) findViewById(R.id.ak);

        sendCodeView.setRoundStyle(Utils.getInstance().dipToPx(5, context), 0);
        sendCodeView.setColors(MultiUtils.getTabColors(getResources()));

        // Only the last of the four entries differs, which gives the selected state its own icon.
        // The agreement check below follows the same pattern.
        passwordToggleView.setSelectorDrawables(new int[]{R.drawable.M, R.drawable.M, R.drawable.M, R.drawable.N});
        agreementCheckView.setSelectorDrawables(new int[]{R.drawable.bh, R.drawable.bh, R.drawable.bh, R.drawable.bf});
        // The agreement starts ticked, so the last register check passes unless the user unticks
        // it.
        agreementCheckView.setSelected(true);
        findViewById(R.id.dr).setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        passwordToggleView.setOnClickListener(this);
        agreementCheckView.setOnClickListener(this);
        findViewById(R.id.dI).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.bk);
        MultiUtils.setupTitleBar(this, contentView, true, null, null, title, null, null, null, null);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.al:// 密码输入框可见性转换按钮
                MultiUtils.togglePasswordVisibility(passwordEdit, passwordInputType, passwordToggleView);
                break;
            case R.id.dr:// 注册按钮
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The checks run in this order and stop at the first failure, each showing one
                // toast: phone empty, phone invalid, code empty, code not exactly 4 characters,
                // password empty, password shorter than 6, agreement unticked. For example, a
                // valid phone with the code "123" stops at the length check, and no request is
                // sent.
                if (TextUtils.isEmpty(phone)) {
                    MultiUtils.showToast(context, "请输入手机号码!");
                } else if (!Utils.isValidPhoneNumber(phone)) {
                    MultiUtils.showToast(context, "请输入11位合法手机号码!");
                } else if (TextUtils.isEmpty(code)) {
                    MultiUtils.showToast(context, "请输入验证码!");
                } else if (code.length() != 4) {
                    MultiUtils.showToast(context, "请输入4位数字的验证码!");
                } else if (TextUtils.isEmpty(password)) {
                    MultiUtils.showToast(context, "请输入密码");
                } else if (password.length() < 6) {
                    MultiUtils.showToast(context, "请输入6-12位密码");
                } else if (!agreementCheckView.isSelected()) {
                    MultiUtils.showToast(context, "请勾选\"用户使用协议\"");
                } else {
                    // Disabling the clicked button blocks a second register request while one is
                    // pending. All three callbacks enable it again.
                    view.setEnabled(false);
                    IRequest callback = new IRequest() {
                        @Override
                        public void onSuccess(BeanBase bean) {
                            // The response data is cast to UserInfo. Its mobile and uid are copied
                            // into userDetail and persisted before the next screen opens, so that
                            // screen sees the stored user.
                            UserInfo userInfo = (UserInfo) bean.getData();
                            view.setEnabled(true);
                            userDetail.setMobile(userInfo.getMobile());
                            userDetail.setUserId(userInfo.getUid());
                            SharePreferencesUtils.setLoginUserInfo(context, userDetail);
                            Intent intent = new Intent(context, FillInInfomationActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError() {
                            view.setEnabled(true);
                        }

                        @Override
                        public void onNetworkError() {
                            view.setEnabled(true);
                        }
                    };
                    RequestUtils.getInstance().register(context, phone, password, code, callback);
                }
                break;
            case R.id.dD://获取验证码
                String number = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    MultiUtils.showToast(context, "请输入手机号码!");
                } else if (!Utils.isValidPhoneNumber(number)) {
                    MultiUtils.showToast(context, "请输入11位合法手机号码!");
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("mobile", number);
                    // On success this code leaves the send button disabled and hands it to
                    // startVerifyCountdown with its label. Only the two failure callbacks enable
                    // it again here.
                    sendCodeView.setEnabled(false);
                    IRequest callback = new IRequest() {
                        @Override
                        public void onSuccess(BeanBase bean) {
                            // Starts the stored countdown first, then the on-screen one on the
                            // button.
                            SharePreferencesUtils.startCodeCountdown(context);
                            SharePreferencesUtils.startVerifyCountdown(context, sendCodeView, "获取验证码");
                            MultiUtils.showToast(context, "获取验证码成功,请注意查收短信!");
                        }

                        @Override
                        public void onError() {
                            sendCodeView.setEnabled(true);
                        }

                        @Override
                        public void onNetworkError() {
                            sendCodeView.setEnabled(true);
                        }
                    };
                    Request request = new Request(context, true);
                    // The code endpoint is built from the shared server base URL.
                    String url = com.fenrolor.utils.Constant.serverUrl + "/crashUser/registerCode";
                    request.sendRequest(url, params, null, null, callback);
                }
                break;
            case R.id.ak:// 是否同意用户使用协议
                // Flips the selection state, which the register branch reads through isSelected.
                if (agreementCheckView.isSelected()) {
                    agreementCheckView.setSelected(false);
                } else {
                    agreementCheckView.setSelected(true);
                }
                break;
            case R.id.dI:// 查看用户使用协议
                Intent intent = new Intent(context, PayWebViewActivity.class);
                intent.putExtra("title", "用户使用协议");
                // This address is plain http, so PayWebViewActivity loads it without the token
                // header or the JS bridge.
                intent.putExtra("url", "http://www.app-docs.example/agreement.html");
                startActivity(intent);
                break;
        }
    }
}
