/*
 * Final withdrawal step: it shows the balance and the chosen amount, prefills the account and name
 * inputs from the wallet, and sends the withdrawal request. initViews derives the amount string
 * from the option index saved in TiXianActivity. It keeps walletInfo and amount in fields because
 * submit and its callback need them after the view is built. On success, the callback fills any
 * blank reply fields from what was sent and then either shows a popup about storing the account
 * details or goes straight to TiXianSuccessActivity. Closing the popup also leads there, and the
 * host activity is finished.
 */
package com.fenrolor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenrolor.bean.TiXianInfo;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.TiXianActivity;
import com.fenrolor.guaguahuode.TiXianSuccessActivity;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowStoreAlipayInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

public class TiXianStep3 extends BaseFragment {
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
    @Bind(R.id.C)
    EditText alipayAccountInput;
    @Bind(R.id.D)
    EditText alipayNameInput;
    @Bind(R.id.dH)
    TextView walletView;
    private View rootView;
    WalletInfo walletInfo;
    /**
     * This is the amount sent to the server as text: 100, 200, 500, or the balance string as it
     * stands.
     */
    String amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.P, null);
        initViews();
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        ButterKnife.bind(this, rootView);
        MultiUtils.setDrawables(context, walletView, R.drawable.ez, 0);
        MultiUtils.setDrawables(context, tixianView, R.drawable.ev, 0);
        MultiUtils.setDrawablesWithSize(context, infoView, R.drawable.J, 14, 14);

        TiXianActivity activity = (TiXianActivity) getActivity();
        walletInfo = activity.getWalletInfo();
        int position = activity.getAmount();

        balanceView.setText(walletInfo.getBalance() + "元");
        if (position == 0) {
            amount = "100";
            tixianMoneyView.setText("100元");
        } else if (position == 1) {
            amount = "200";
            tixianMoneyView.setText("200元");
        } else if (position == 2) {
            amount = "500";
            tixianMoneyView.setText("500元");
        } else {
            // Index 3, or any value other than 0 to 2, sends the whole balance; for example, a
            // balance of 80.5 sends 80.5.
            amount = walletInfo.getBalance() + "";
            tixianMoneyView.setText(walletInfo.getBalance() + "元");
        }

        // The inputs are prefilled from the wallet so stored details can be sent without typing.
        // submit reads the inputs, so any edits the user makes take precedence.
        alipayAccountInput.setText(walletInfo.getAlipayAccount());
        alipayNameInput.setText(walletInfo.getAlipayName());
    }

    @OnClick(R.id.dr)
    void submit() {
        final String account = alipayAccountInput.getText().toString();
        final String name = alipayNameInput.getText().toString();

        // The checks run in order, so with both fields empty only the account message shows. The
        // request is sent only when both fields are non-empty.
        if (TextUtils.isEmpty(account)) {
            MultiUtils.showToast(context, "支付宝账号不能为空!");
        } else if (TextUtils.isEmpty(name)) {
            MultiUtils.showToast(context, "支付宝姓名不能为空!");
        } else {
            // The button is disabled until a callback re-enables it, which prevents a second
            // withdrawal request while one is pending.
            submitView.setEnabled(false);
            RequestUtils.getInstance().withdraw(context, userDetail.getUserId(), amount,
                    userDetail.getMobile(), account, name,
                    new IRequest() {

                        @Override
                        public void onSuccess(BeanBase data) {
                            submitView.setEnabled(true);
                            // The reply may carry no data. In that case a fresh TiXianInfo is used
                            // so the success screen still receives the values that were sent.
                            TiXianInfo tiXianInfo = (TiXianInfo) data.getData();
                            if (tiXianInfo == null) {
                                tiXianInfo = new TiXianInfo();
                            }
                            // Blank reply fields fall back to the submitted values; for example,
                            // an empty total becomes the amount, such as 200.
                            if (TextUtils.isEmpty(tiXianInfo.getAlipayAccount())) {
                                tiXianInfo.setAlipayAccount(account);
                            }
                            if (TextUtils.isEmpty(tiXianInfo.getAlipayName())) {
                                tiXianInfo.setAlipayName(name);
                            }
                            if (TextUtils.isEmpty(tiXianInfo.getTotalAmout())) {
                                tiXianInfo.setTotalAmout(amount);
                            }

                            // The popup shows only when the returned account differs from the
                            // stored one while the name matches it. Every other case, including
                            // both unchanged or both changed, opens the success screen directly.
                            if (!tiXianInfo.getAlipayAccount()
                                    .equals(walletInfo.getAlipayAccount()) &&
                                    tiXianInfo.getAlipayName()
                                            .equals(walletInfo.getAlipayName())) {
                                showAlipayInfoPopup(tiXianInfo);
                            } else {
                                openSuccess(tiXianInfo);
                            }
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

    /**
     * The popup is shown with rootView. Selecting an item does nothing, and only dismissal
     * continues to openSuccess, so the success screen appears once the popup is closed.
     */
    final void showAlipayInfoPopup(final TiXianInfo info) {
        //更新支付宝信息
        PopupWindowStoreAlipayInfo.showAlipayInfo(context, rootView, new IPop() {
            @Override
            public void onItemSelected(Object item) {
            }

            @Override
            public void onPopupDismissed() {
                openSuccess(info);
            }
        });
    }

    /**
     * 打开提现成功页面
     */
    protected void openSuccess(TiXianInfo tiXianInfo) {
        // The info is passed under the class name as its key, so the receiving screen must read it
        // with the same key.
        Intent intent = new Intent(context, TiXianSuccessActivity.class);
        intent.putExtra(TiXianInfo.class.getName(), tiXianInfo);
        startActivity(intent);
        // Finishing the host means that pressing Back from the success screen does not return to
        // the withdrawal steps.
        getActivity().finish();
    }
}
