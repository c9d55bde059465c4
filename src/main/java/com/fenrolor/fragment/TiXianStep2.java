/*
 * Second withdrawal step: it shows the balance and the amount chosen earlier, then sends the code
 * the user typed to be checked before the host moves on. initViews reads the WalletInfo and the
 * saved option index from TiXianActivity, where the previous step left them, and turns the index
 * into the amount shown. submit disables the button and calls verifyCode with the user's mobile
 * and the code. On success it asks the activity to show step 2.
 */
package com.fenrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.TiXianActivity;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

public class TiXianStep2 extends BaseFragment {
    @Bind(R.id.dv)
    TextView tixianView;
    @Bind(R.id.cO)
    TextView infoView;
    @Bind(R.id.dw)
    TextView tixianMoneyView;
    @Bind(R.id.cT)
    TextView balanceView;
    @Bind(R.id.dr)
    TextView submitView;
    @Bind(R.id.P)
    EditText vcodeInput;
    @Bind(R.id.dH)
    TextView walletView;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.O, null);
        initViews();

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Binding must come first because the drawable calls below use the bound views.
        ButterKnife.bind(this, rootView);
        MultiUtils.setDrawables(context, walletView, R.drawable.ez, 0);
        MultiUtils.setDrawables(context, tixianView, R.drawable.ev, 0);
        MultiUtils.setDrawablesWithSize(context, infoView, R.drawable.J, 14, 14);

        TiXianActivity activity = (TiXianActivity) getActivity();
        WalletInfo walletInfo = activity.getWalletInfo();
        int position = activity.getAmount();

        balanceView.setText(walletInfo.getBalance() + "元");
        // The index mapping follows the option order of the first step. Indexes 0, 1 and 2 give
        // fixed amounts, and any other value, such as 3, shows the whole balance; for example, a
        // balance of 80 shows 80元.
        if (position == 0) {
            tixianMoneyView.setText("100元");
        } else if (position == 1) {
            tixianMoneyView.setText("200元");
        } else if (position == 2) {
            tixianMoneyView.setText("500元");
        } else {
            tixianMoneyView.setText(walletInfo.getBalance() + "元");
        }
    }

    @OnClick(R.id.dr)
    void submit() {
        final String vcode = vcodeInput.getText().toString();
        // Only the length is checked. Three characters show the toast, while four or more are sent
        // exactly as typed.
        if (vcode.length() < 4) {
            MultiUtils.showToast(context, "请输入4位验证码!");
        } else {
            // Each of the three callbacks turns the button back on, so it stays off only while the
            // request is pending.
            submitView.setEnabled(false);
            RequestUtils.getInstance().verifyCode(context, userDetail.getMobile(), vcode,
                    new IRequest() {

                        @Override
                        public void onSuccess(BeanBase data) {
                            submitView.setEnabled(true);
                            // The host may already be gone when the reply arrives; in that case no
                            // step change is made.
                            if (getActivity() != null)
                                ((TiXianActivity) getActivity()).showStep(2);
                        }

                        @Override
                        public void onError() {
                            submitView.setEnabled(true);
                        }

                        @Override
                        public void onNetworkError() {
                            submitView.setEnabled(true);
                        }
                    });

        }
    }
}
