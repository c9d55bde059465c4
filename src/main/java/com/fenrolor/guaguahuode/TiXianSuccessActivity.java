/*
 * Shows a finished withdrawal's amount and payee account from a TiXianInfo intent extra; its
 * button opens the wallet screen.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.TiXianInfo;

public class TiXianSuccessActivity extends BaseActivity {
	
	@Bind(R.id.dw) TextView tv_tixianMoney;
	@Bind(R.id.cp) TextView tv_alipayAccount;
	@Bind(R.id.cq) TextView tv_alipayName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z);
		showTixianInfo();
	}
	
	private void showTixianInfo(){
		// Binding happens here, not in onCreate, and must precede the setText calls; with no extra
		// under TiXianInfo's class name the three texts are left unset.
		ButterKnife.bind(this);
		
		TiXianInfo info = (TiXianInfo) getIntent().getSerializableExtra(TiXianInfo.class.getName());
		if(info != null){
			tv_alipayAccount.setText(info.getAlipayAccount());
			tv_alipayName.setText(info.getAlipayName());
			tv_tixianMoney.setText(info.getTotalAmout() + "元");
		}
	}
	
	@OnClick(R.id.dr)
	void submit(){
		startActivity(new Intent(context, MyWalletActivity.class));
	}
}
