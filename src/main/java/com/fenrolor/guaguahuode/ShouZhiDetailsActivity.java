/*
 * Shows one income or expense record, passed as a serializable extra keyed by the ShouZhiInfo
 * class name. Its payment flag chooses the title and an optional detail fragment.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.fragment.BCJdetailsFragment;
import com.fenrolor.fragment.TiXianDetailsFragment;
import com.fenrolor.utils.MultiUtils;

/**
 * 收支明细详情
 */

public class ShouZhiDetailsActivity extends BaseActivity {

    private ShouZhiInfo shouZhiInfo;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.g, null);
        setContentView(contentView);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        Fragment fragment = null;
        // The extra must be present, because the switch calls getPaymentFlg on it. A missing extra
        // throws NullPointerException.
        shouZhiInfo = (ShouZhiInfo) getIntent().getSerializableExtra(ShouZhiInfo.class.getName());
        String title = getResources().getString(R.string.bp);
        // Flags 0 and 1 change only the title, while 2 and 3 also pick a fragment. Any other value
        // keeps the resource title and shows no fragment.
        switch (shouZhiInfo.getPaymentFlg()) {
            case 0:
                title = "运费收入详情";
                break;
            case 1:
                title = "赔偿批发商详情";
                break;
            case 2:
                title = "补偿金收入详情";
                fragment = new BCJdetailsFragment();
                break;
            case 3:
                title = "提现详情";
                fragment = new TiXianDetailsFragment();
                break;
        }
        MultiUtils.setupTitleBar(this, contentView, true, null, null, title, null, null, null, null);
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // The same record is passed to the fragment under the same key. replace swaps out any
            // fragment already in that container.
            bundle.putSerializable(ShouZhiInfo.class.getName(), shouZhiInfo);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.U, fragment).commit();
        }
    }
}
