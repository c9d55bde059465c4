/*
 * Shows the user's wallet balance and allows entry to TiXianActivity only when that balance is
 * above zero. Each onResume fetches the balance through WalletCallback, which stores the
 * WalletInfo in walletInfo and writes its balance text into tv_money. tiXian reads the same field,
 * so before the first successful load it shows the zero-balance toast. onCreate inflates
 * contentView first because refresh needs it for the title bar, and it binds views after that. The
 * title bar's right action opens ShouZhiListActivity.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

public class MyWalletActivity extends BaseActivity {
    private View contentView;

    @Bind(R.id.cT) TextView tv_money;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.o, null);
        setContentView(contentView);
        refresh();
        bindViews();
    }

    private void bindViews() {
        // ButterKnife.bind(this) searches the activity's content view, so it has to run after
        // setContentView.
        ButterKnife.bind(this);
    }

    final void showBalance() {
        // A missing or empty balance leaves tv_money showing its previous text.
        if (walletInfo != null && !TextUtils.isEmpty(walletInfo.getBalance())) {
            tv_money.setText(walletInfo.getBalance());
        }
    }

    @OnClick(R.id.dr) void tiXian() {
        // For example, a balance of "12.50" parses to 12.5 and opens TiXianActivity, while "0.00"
        // shows the toast.
        try {
            // The balance string must parse as a number above 0. A parse failure is caught below
            // and told as no balance.
            if (walletInfo != null && Double.valueOf(walletInfo.getBalance()) > 0) {
                Intent intent = new Intent(context, TiXianActivity.class);
                // The whole WalletInfo goes along as an extra, keyed by WalletInfo's class name.
                intent.putExtra(WalletInfo.class.getName(), walletInfo);
                startActivity(intent);
            } else {
                MultiUtils.showToast(context, "余额为0不支持提现");
            }
        } catch (Exception e) {
            MultiUtils.showToast(context, "余额为0不支持提现");
        }
    }

    @Override public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.ba);
        MultiUtils.setupTitleBar(this, contentView, true, null, null, title, null, null, "收支明细",
          new ShouZhiListClickListener(this));
    }

    WalletInfo walletInfo;
    private void loadWallet() {
        // userDetail comes from the base class. Each resume starts a new request, and each success
        // replaces walletInfo.
        RequestUtils.getInstance().loadWallet(context, userDetail.getUserId(), new WalletCallback(this));
    }

    @Override protected void onResume() {
        super.onResume();
        loadWallet();
    }

    static class WalletCallback implements IRequest {
        final MyWalletActivity activity;

        WalletCallback(MyWalletActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BeanBase result) {
            // The reply's data is cast to WalletInfo. If the data is null, walletInfo becomes null
            // and showBalance leaves the screen as it was.
            this.activity.walletInfo = (WalletInfo) result.getData();
            this.activity.showBalance();
        }

        @Override
        public void onError() {

        }

        @Override
        public void onNetworkError() {

        }
    }

    static class ShouZhiListClickListener implements View.OnClickListener {
        final MyWalletActivity activity;

        ShouZhiListClickListener(MyWalletActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity.context, ShouZhiListActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
