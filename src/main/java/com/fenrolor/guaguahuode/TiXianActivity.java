/*
 * Runs a three-step withdrawal form, swapping one fragment per step into the R.id.U container and
 * showing the step number in the title. currentStep records the shown step, so Back walks from
 * step 2 to 1 to 0 before leaving. The wallet data from the launching intent and the amount live
 * on the activity, which outlives each fragment replacement.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.fragment.TiXianStep1;
import com.fenrolor.fragment.TiXianStep2;
import com.fenrolor.fragment.TiXianStep3;
import com.fenrolor.utils.MultiUtils;

public class TiXianActivity extends BaseActivity {
	
	@Bind(R.id.cS) TextView tv_middleTitle;
	
	private WalletInfo walletInfo;
	private View rootView;
	/** 当前步骤0-2 */
	private int currentStep;
	private int amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.g, null);
		setContentView(rootView);
		setParent(rootView);
		refresh();
		// Must follow refresh, which binds the tv_middleTitle that showStep writes to.
		showStep(0);
	}
	
	public void showStep(int step){
		// Each call builds a new fragment, so going back shows a fresh step, not the earlier
		// instance; a step outside 0 to 2 is stored but changes nothing on screen.
		currentStep = step;
		switch (step) {
		case 0:
			tv_middleTitle.setText("提现申请(1/3)");
			getSupportFragmentManager().beginTransaction().replace(R.id.U, new TiXianStep1()).commit();
			break;
		case 1:
			tv_middleTitle.setText("提现申请(2/3)");
			getSupportFragmentManager().beginTransaction().replace(R.id.U, new TiXianStep2()).commit();
			break;
		case 2:
			tv_middleTitle.setText("提现申请(3/3)");
			getSupportFragmentManager().beginTransaction().replace(R.id.U, new TiXianStep3()).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if(currentStep > 0){
			showStep(currentStep - 1);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		String leftText = null;
		String title = "提现申请(1/3)";
		
		MultiUtils.setupTitleBar(
				this, rootView, true, leftText, null, title, null,
				null, null, null);
		ButterKnife.bind(this);
	}

	public WalletInfo getWalletInfo() {
		if(walletInfo == null){
			// Read lazily and cached; the key is WalletInfo's class name, and the result stays
			// null if the intent has no such extra.
			walletInfo = (WalletInfo) getIntent().getSerializableExtra(WalletInfo.class.getName());
		}
		return walletInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
