/*
 * Takes payment for one order by WeChat Pay or Alipay. On create it asks the server for the price
 * of the order number saved under "orderNumber", shows the price in tv_money and keeps the order
 * number the server returns. The radio group records the chosen method in temp and on the pay
 * button. Pressing the button posts the order number, the shown price and a method code to one pay
 * endpoint. The WeChat reply becomes a PayReq sent through the registered IWXAPI. The Alipay
 * reply's order string goes through PayTask on a worker thread, whose result comes back to
 * mHandler on the main thread.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.alipay.PayResult;
import com.GarlaRo.cateringplusbusinessv2.bean.GetPriceBean;
import com.GarlaRo.cateringplusbusinessv2.bean.PayAliAndWechatBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口
 */
public class PayInformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_money;
    private RadioButton wechat_pay;
    private RadioButton ali_pay;
    private Button bt_pay;
    private RadioGroup rg_pay;
    /**
     * Label of the chosen method. It stays "" until a radio button is checked, and onClick
     * dispatches on it, so its two values must match the strings tested there.
     */
    String temp = "";
    private TextView tv_content;
    /**
     * Set only by getMoneyShow's success callback from the server's reply; it is null until then
     * and is sent as-is by both pay calls.
     */
    String orderNumber;
    /**
     * Endpoint shared by wechatPay and aliPay; they differ only in the payType value and in how
     * the reply is used.
     */
    String url = "http://www.merchant-api.example/api/v2/pays/pay/appPay";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_information);
        setBasicUI();
        initViews();
        addListeners();
//        发送当前订单编号获取金额
        getMoneyShow();
        // api must be created and registered before wechatPay's reply handler calls api.sendReq.
        // That path needs a user tap, so it can only run after this onCreate code.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_money = (TextView) findViewById(R.id.tv_money);
        wechat_pay = (RadioButton) findViewById(R.id.wechat_pay);
        ali_pay = (RadioButton) findViewById(R.id.ali_pay);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("支付信息");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. The pay button's text mirrors the
                // choice, so the user sees which payment will start.
                if (ali_pay.getId() == i) {
                    temp = "支付宝支付";
                } else if (wechat_pay.getId() == i) {
                    temp = "微信支付";
                }
                bt_pay.setText(temp);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pay:
                // An empty label means no radio button was ever checked, so nothing is sent.
                if (temp == "") {
                    ToastStyle.showToastCaution(this, "你还没有选择支付方式");
                } else if (temp.equals("支付宝支付")) {
                    aliPay();
                } else if (temp.equals("微信支付")) {
                    wechatPay();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * Creates its own HttpUtils and params, overwriting the inherited fields. The price sent is
     * whatever tv_money shows, so it relies on getMoneyShow having filled it.
     */
    private void wechatPay() {
        dialog.showDialog(this);
        httpUtils = new HttpUtils();
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("orderNumber", orderNumber);
        map.put("price", tv_money.getText().toString());
        map.put("payType", "10171002");
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("发送验shibai", arg1.toString());
                ToastStyle.showToastError(PayInformationActivity.this, "支付失败");
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("返回的信息", arg0.result);
                dialog.dismissDialog();
//                拿到json串，对微信的数据包进行封装返回，通过微信的api调起当前是否允许微信支付功能的存在
               PayAliAndWechatBean bean= new Gson().fromJson(arg0.result,PayAliAndWechatBean.class);
                // Only a reply whose success is "true" becomes a PayReq. The fields copy across
                // from result one to one, with mchId as partnerId and packagePay as packageValue.
                if (bean.success.equals("true")){
                    PayReq req = new PayReq();
                    req.appId =bean.result.appId;//从服务器返回对应的appId
                    req.partnerId = bean.result.mchId;
                    req.prepayId = bean.result.prepayId;
                    req.nonceStr =bean.result.nonceStr;
                    req.timeStamp = bean.result.timeStamp;
                    req.packageValue = bean.result.packagePay;
                    req.sign = bean.result.sign;
                    req.extData = "app data"; // optional
//                调用支付的方法
                    api.sendReq(req);
                }else {
                    ToastStyle.showToastError(PayInformationActivity.this, "网络反问异常");
                }
            }
        });
    }



    private static final int SDK_PAY_FLAG = 1;// 支付宝支付结果的消息标识
    /**
     * The field is initialised on the main thread, so the no-argument Handler is bound to the main
     * looper and handleMessage runs there. This lets the pay thread's result show toasts and start
     * activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask into the result text and
                    // the status code tested below.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastStyle.showToastCorrect(PayInformationActivity.this, "支付成功");
                        //                        跳转界面
                        startActivity(new Intent(PayInformationActivity.this,MainActivity.class));
                        // After opening MainActivity the payment screen is closed, so Back does
                        // not return to the order just paid.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastStyle.showToastCorrect(PayInformationActivity.this, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastStyle.showToastError(PayInformationActivity.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 调用支付宝支付
     */
    public void aliPay() {
        // Same request as wechatPay except for the payType value; the reply's result field is the
        // order string handed to the Alipay SDK.
        dialog.showDialog(PayInformationActivity.this);
        httpUtils = new HttpUtils();
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("orderNumber", orderNumber);
        map.put("price", tv_money.getText().toString());
        map.put("payType", "10171001");
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("发送验shibai", arg1.toString());
                ToastStyle.showToastError(PayInformationActivity.this, "支付失败");
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("返回的信息", arg0.result);
                dialog.dismissDialog();
//                拿到json串，对阿里的数据包进行封装返回，通过阿里支付sdk调起支付功能
                try {
                    JSONObject result = new JSONObject(arg0.result);
                    // optString gives "" when result is absent, so PayTask is still started with
                    // an empty string. A body that is not JSON only prints the exception, and the
                    // user sees no message because the dialog is already closed.
                    String ResurtType = result.optString("result");
                    aliPayCallBack(ResurtType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void aliPayCallBack(final String ResurtType) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its string
        // result is wrapped in an SDK_PAY_FLAG message for mHandler to handle on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayInformationActivity.this);
                String result = alipay.pay(ResurtType, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 展示当前需要支付的金额
     */
    private void getMoneyShow() {
        // Reads the order number from SPUtils, not from the field, because the field is only
        // filled from this reply.
        dialog.showDialog(this);
        params = new RequestParams();
        httpUtils = new HttpUtils();
        String url = "http://www.merchant-api.example/api/v3/pays/pay/getPrice";
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("orderNumber", SPUtils.getSaveSP(this, "orderNumber"));
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.d("shibaio", arg1);
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("获取金额", arg0.result);
                dialog.dismissDialog();
                GetPriceBean bean = new Gson().fromJson(arg0.result, GetPriceBean.class);
                // Putting the literal first tolerates a missing success field. On failure or a
                // false success, tv_money keeps its layout text and orderNumber stays null, and a
                // pay call would send both.
                if ("true".equals(bean.success)) {
                    orderNumber = bean.result.orderNumber;
                    String price = bean.result.price;
                    // This text is later read back from tv_money and sent unchanged as price, so
                    // the displayed value is the amount requested.
                    tv_money.setText(price);
                }
            }
        });
    }

}
