package com.zalrara.base.activity.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.common.KcUtil;
import com.sangcall.mini1.R;

import java.util.Hashtable;

/** Recharge with a mobile or Unicom phone card: its number and password go with the order (extras from RechargeAdapter). */
public class KcRechargeMobileCard extends KcRechargePayTypes implements View.OnClickListener {
	private EditText cardNumber, cardPassword;

	@Override
	protected void initView() {
		setContentView(R.layout.kc_recharge_mobile_card);
		initTitleNavBar();
		mTitleTextView.setText(getIntent().getStringExtra("mPayTypeDesc"));
		showLeftNavaBtn(R.drawable.kc_back);
		mPakDesc = getIntent().getStringExtra("mPakDesc");
		mPrice = getIntent().getStringExtra("mPrice");
		((TextView) findViewById(R.id.mobilecard_package)).setText(mPakDesc);
		cardNumber = (EditText) findViewById(R.id.mobilecard_no);
		cardPassword = (EditText) findViewById(R.id.mobilecard_pwd);
		findViewById(R.id.mobilecard_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		String number = cardNumber.getText().toString().trim();
		String password = cardPassword.getText().toString().trim();
		if (number.length() == 0 || password.length() == 0) {
			mToast.show(getString(R.string.mobilecard_hint), Toast.LENGTH_SHORT);
			return;
		}
		Hashtable<String, String> card = new Hashtable<String, String>();
		card.put("cardno", number);
		card.put("cardpwd", password);
		order(getIntent().getStringExtra("mPayType"), "action_rechargemobile", card);
	}
}
