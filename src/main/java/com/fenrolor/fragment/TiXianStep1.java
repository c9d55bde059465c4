/*
 * Shows the wallet balance and four withdrawal choices: 100, 200, 500 or the whole balance. On
 * submit it requests a withdrawal code for the user's mobile and, on success, moves the host
 * activity to its next step. onCreateView binds the views and then calls initWalletView, which
 * reads the WalletInfo from the host TiXianActivity. Only after that does setupAmountOptions pick
 * an initial choice, because that choice depends on walletInfo and activity. The chosen index is
 * stored as a number in selectedAmount and also in the activity through setAmount, which the later
 * steps read back with getAmount.
 */
package com.fenrolor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class TiXianStep1 extends BaseFragment{
    @Bind(R.id.cr)
    TextView tvAll;
    @Bind(R.id.dr)
    TextView submitView;
    @Bind(R.id.cT)
    TextView balanceView;
    @Bind(R.id.cj)
    TextView tv200;
    @Bind(R.id.ci)
    TextView tv100;
    @Bind(R.id.ck)
    TextView tv500;
    @Bind(R.id.dH)
    TextView walletView;
    private View rootView;
    private WalletInfo walletInfo;
    /**
     * This is 100, 200, 500 or the parsed balance, depending on the option picked. submit compares
     * it with the balance before sending anything.
     */
    double selectedAmount;
    /**
     * Option views are kept in index order: 0 is 100, 1 is 200, 2 is 500 and 3 is the whole
     * balance. That index is the position passed to selectAmount and saved in the activity.
     */
    private ArrayList<TextView> amountViews;
    private TiXianActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.N, null);
        ButterKnife.bind(this, rootView);
        initWalletView();
        setupAmountOptions();

        return rootView;
    }


    /**
     * 初次设置提现金额选项的默认状态
     */
    private void setupAmountOptions() {
        amountViews = new ArrayList<TextView>();
        amountViews.add(tv100);
        amountViews.add(tv200);
        amountViews.add(tv500);
        amountViews.add(tvAll);

        for (int i = 0; i < amountViews.size(); i++) {
            // The index is copied into a final local so that each listener keeps its own position.
            final int position = i;
            amountViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAmount(position);
                }
            });
        }

        // Any exception here, such as a balance that does not parse as a number, is caught and
        // ignored, which leaves no option selected.
        try {
            //初次进入页面时，如果有余额大于100，默认选中第一个(100)
            //否则，选中全提
            if (Double.valueOf(walletInfo.getBalance()) >= 100) {
                // A saved index above 0 is restored; 0 or less falls back to option 0. For
                // example, a balance of 150 with a saved index of 1 selects 200, which submit then
                // rejects as larger than the balance.
                int position = activity.getAmount();
                if (position > 0) {
                    selectAmount(position);
                } else {
                    selectAmount(0);
                }
            } else {
                // A balance under 100, such as 80, selects the whole-balance option, so
                // selectedAmount becomes 80.
                selectAmount(3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 选中提现金额选项的样式
     */
    protected void selectAmount(int position) {
        // Only the view at position is marked selected and gets the R.drawable.et drawable; every
        // other view is cleared. For the selected view, the index is also saved in the activity
        // and selectedAmount is updated.
        for (int i = 0; i < amountViews.size(); i++) {
            TextView v = amountViews.get(i);
            if (i == position) {//把当前选中的金额标识出来
                v.setSelected(true);
                MultiUtils.setDrawables(context, v, 0, R.drawable.et);
                //选中的提现金额保存一下
                activity.setAmount(position);
                //更新一下选中的提现数目
                if (position == 0) {
                    selectedAmount = 100.0;
                } else if (position == 1) {
                    selectedAmount = 200.0;
                } else if (position == 2) {
                    selectedAmount = 500.0;
                } else {//全提
                    // If the balance is missing or does not parse, selectedAmount keeps its
                    // previous value.
                    if (walletInfo != null && !TextUtils.isEmpty(walletInfo.getBalance())) {
                        try {
                            selectedAmount = Double.valueOf(walletInfo.getBalance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                v.setSelected(false);
                MultiUtils.setDrawables(context, v, 0, 0);
            }
        }
    }

    /**
     * 提现
     */
    @OnClick(R.id.dr)
    void submit() {
        // This guard blocks an amount above the balance. With a balance of 150 and 200 chosen,
        // only the toast appears and no request is sent.
        if (selectedAmount > Double.valueOf(walletInfo.getBalance())) {
            MultiUtils.showToast(context, "提现金额不能大于钱包余额!");
        } else {
            // The button stays disabled until one of the three callbacks turns it back on, so a
            // second request cannot start while one is pending.
            submitView.setEnabled(false);
            RequestUtils.getInstance().requestWithdrawalCode(activity, userDetail.getMobile(),
                    new IRequest() {

                        @Override
                        public void onSuccess(BeanBase data) {
                            submitView.setEnabled(true);
                            // getActivity() returns null once the fragment is detached, so the
                            // step change is skipped if the reply arrives after that.
                            if (getActivity() != null)
                                ((TiXianActivity) getActivity()).showStep(1);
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
     * 初始化钱包页面
     */
    private void initWalletView() {
        MultiUtils.setDrawables(context, walletView, R.drawable.ez, 0);

        // The cast requires the host to be a TiXianActivity. The activity and wallet set here are
        // what setupAmountOptions and submit rely on.
        activity = (TiXianActivity) getActivity();
        walletInfo = activity.getWalletInfo();
        balanceView.setText(walletInfo.getBalance());
    }
}
