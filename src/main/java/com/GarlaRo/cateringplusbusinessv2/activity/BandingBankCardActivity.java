/*
 * Builds the add-bank-card screen and sends the card details to the server for validation. Tapping
 * the bank row starts ChooseBankActivity for a result, and onActivityResult keeps the bank name,
 * card type and line number it returns. The code button asks for an SMS code for the typed phone
 * number. The next button needs a non-empty code, then validateBankCard signs the fields with MD5
 * and posts them. Either server reply is only written to the log.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SendInvatedCode;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 绑定银行卡
 * 
 */
public class BandingBankCardActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_xieyi;
	private Button bt_next;
	private EditText et_card_number;
	private EditText et_card_name;
	private EditText et_id_number;
	private EditText et_phone_number;
	private EditText et_phone_code;
	private CheckBox rb_choose;
	private TextView tv_back;
	private TextView choose_bank;
	private TextView send_code;
	private TextView tv_content;
	/**
	 * Request code that ties the ChooseBankActivity result to this screen in onActivityResult.
	 */
	private static final int CHOOSE_BANK = 0;
	/**
	 * bankIntro, bankType and lineNumber stay null until a bank is picked, and they are set only
	 * in onActivityResult.
	 */
	private String bankIntro;
	private String bankType;
	private String lineNumber;
	/**
	 * Holds the SMS code as it was read when the last validation request was built.
	 */
	private String busCode;
	
	
	/**
	 * The no-title request has to come before setContentView, because Android rejects window
	 * features once content is set. Views are looked up before listeners are attached because
	 * addListeners uses those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bangcard);
		setBasicUI();
		initViews();
		addListeners();
	}
	@Override
	public void initViews() {
		//银行卡号
		et_card_number = (EditText)findViewById(R.id.et_card_number);
		//持卡人姓名
		et_card_name=  (EditText) findViewById(R.id.et_card_name);
		et_id_number=  (EditText) findViewById(R.id.et_id_number);
		et_phone_number=  (EditText) findViewById(R.id.et_phone_number);
		et_phone_code=  (EditText) findViewById(R.id.et_phone_code);
		ll_xieyi =(LinearLayout)findViewById(R.id.ll_xieyi);
		rb_choose =(CheckBox)findViewById(R.id.rb_choose);
		bt_next =(Button)findViewById(R.id.bt_next);
		choose_bank = (TextView) findViewById(R.id.choose_bank);
		send_code = (TextView) findViewById(R.id.send_code);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_content =(TextView)findViewById(R.id.tv_content);
		tv_content.setText("添加银行卡");
	}

	@Override
	public void addListeners() {
		ll_xieyi.setOnClickListener(this);
		choose_bank.setOnClickListener(this);
		send_code.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}

	/**
	 * One handler serves all five clickable views and branches on the view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.choose_bank://选择银行
			intent = new Intent(this, ChooseBankActivity.class);
			startActivityForResult(intent, CHOOSE_BANK);
			break;
		//点击获取验证码	
		case R.id.send_code:
			//向输入的手机号发送验证码并开始倒计时
			SendInvatedCode.sendCode(this, et_phone_number.getText().toString().trim(), "SMS_25640682");
			SendInvatedCode.updateUI(send_code);
			break;
		//打开用户协议
		case R.id.ll_xieyi:
			//新建一个intent，打开用户协议
			intent = new Intent(this, UsersAgreementActivity.class);			
			startActivity(intent);
			break;
		//点击下一步
		case R.id.bt_next:
			//验证输入的验证码
			if (et_phone_code.getText().toString().trim().length()==0) {
				ToastUtils.showShort(this,"请输入验证码");
				return;
			}
			//网络请求
			validateBankCard();
			
			break;
		// tv_back is the last case, so finishing here needs no break.
		case R.id.tv_back:
			finish();
		}
	}

	/**
	 * 点击下一步时校验银行卡信息
	 * 
	 * sign:与其他接口加密方式是一样的 MD5(&参数名=参数值+key)
	 */
	private void validateBankCard() {
		
		String urlString = "https://www.catering.example/api/publics/public/validateBankCard";
		
		String bankCardId = et_card_number.getText().toString().trim();
		String name = et_card_name.getText().toString().trim();
		String idCard = et_id_number.getText().toString().trim();
		String phone = et_phone_number.getText().toString().trim();
		// The sign string joins "&name=value" pairs in a fixed order and appends the key before
		// hashing. For example, a card number 6222 and type 1 start the string as
		// "&BankICardID=6222&BankType=1…". It is built from the same values that go into the body
		// below, so any change to a field or to its order must be made in both places.
		busCode = et_phone_code.getText().toString().trim();
		//MD5加密
		String sign = MD5Utils.md5("&BankICardID="+
				bankCardId+"&BankType="+bankType+
				"&IDCard="+idCard+"&Name="+name+"&BusCode="+busCode+"&Phone="+phone+"&BankName="+
				bankIntro+"&LineNumber="+
				lineNumber+"&Id="+SPUtils.getSaveSP(this,"UserId")+
				"YOUR_SIGN_KEY");
		//网络请求
		httpUtils = new HttpUtils();
		//请求参数
		params = new RequestParams();
		// httpUtils and params are fields inherited from BaseActivity, and each call replaces
		// them. The body names match the names used in the sign.
		params.addBodyParameter("BankICardID", bankCardId);
		params.addBodyParameter("BankType", bankType);
		params.addBodyParameter("IDCard", idCard);
		params.addBodyParameter("Name", name);
		params.addBodyParameter("BusCode", busCode);
		params.addBodyParameter("Phone", phone);
		params.addBodyParameter("BankName", bankIntro);
		params.addBodyParameter("LineNumber", lineNumber);
		params.addBodyParameter("Id", SPUtils.getSaveSP(this,"UserId"));
		params.addBodyParameter("sign", sign);
		// The POST runs asynchronously, and both callbacks only log the message or body, so the
		// screen shows no result to the user.
		httpUtils.send(HttpRequest.HttpMethod.POST,urlString, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("返回的信息", msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("返回的信息", responseInfo.result);
				
			}
		});
	}


	/**
	 * The stored bank values change only for this request code with RESULT_OK. If
	 * ChooseBankActivity closes without setting a result, the caller gets RESULT_CANCELED and the
	 * earlier choice stays.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_BANK && resultCode == RESULT_OK) {
			bankIntro = data.getStringExtra(ChooseBankActivity.BANK_INTRO);
			//银行卡的种类
			bankType = data.getStringExtra(ChooseBankActivity.BANK_TYPE);
			//获取支行代码
			lineNumber = data.getStringExtra(ChooseBankActivity.LINE_NUMBER);
			//设置具体的银行值
			choose_bank.setText(bankIntro);
		}
	}
}
