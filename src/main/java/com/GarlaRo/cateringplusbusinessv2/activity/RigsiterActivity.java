/*
 * Collects the details for a new business registration, checks them on the device and posts them
 * to the register endpoint. initViews restores the account, both passwords and the phone number
 * from SPUtils. onStop writes the account and phone back and blanks both password keys. Listeners
 * keep helpFill in step with the radio group, show the help-fill choice only while a join code is
 * typed, and hide the keyboard once six code characters are entered. The register button runs
 * commitDataJoinForShop. Its success callback stores the returned ids in SPUtils and opens
 * CommitActivity.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.RigisterInformationBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.PhoneInforMationUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SendInvatedCode;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 用于注册的界面
 */
public class RigsiterActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_rigster;
    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    private EditText et_username, et_pwd, et_pwd_again, et_phone_number, et_code;
    private TextView tv_send;
    private ImageView iv_pwd_false;
    private LinearLayout help_ziliao;
    private RadioGroup rg_write;
    private RadioButton rb_no,rb_yes;
    /**
     * Trimmed text of the join code field, kept current by its TextWatcher. commitDataJoinForShop
     * reads it to decide whether a help-fill answer is required.
     */
    String joinCodeText = "";
    private EditText et_join_code;
    /**
     * The yes button sets "0", the no button sets "1", and "" means nothing is checked. It starts
     * empty, so the question counts as unanswered until the user taps a button.
     */
    private String helpFill = "";
    /**
     * These six fields are filled from the inputs at the start of each commitDataJoinForShop call
     * and become the request values.
     */
    String joinCode;
    String account;
    String password;
    String confirmPassword;
    String phoneNumber;
    String userCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rigister);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_back = (TextView) findViewById(R.id.tv_back);
        bt_rigster = (Button) findViewById(R.id.bt_rigster);

        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("开店手册");
        tv_other.setVisibility(View.VISIBLE);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("注册");
        iv_pwd_false = (ImageView) findViewById(R.id.iv_pwd_false);

        et_username = (EditText) findViewById(R.id.et_username);
       et_join_code = (EditText) findViewById(R.id.et_join_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        help_ziliao = (LinearLayout) findViewById(R.id.help_ziliao);
        et_code = (EditText) findViewById(R.id.et_code);
        rg_write = (RadioGroup) findViewById(R.id.rg_write);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        // onStop always saves both password keys as empty strings, so after a stop only the
        // account and phone number come back with content.
        et_username.setText(SPUtils.getSaveSP(RigsiterActivity.this,"RigsiterAccount"));
        et_pwd.setText(SPUtils.getSaveSP(RigsiterActivity.this,"RigsiterPassword"));
        et_pwd_again.setText(SPUtils.getSaveSP(RigsiterActivity.this,"RigsiterConforword"));
        et_phone_number.setText(SPUtils.getSaveSP(RigsiterActivity.this,"RigsiterNumber"));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_rigster.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_pwd_false.setOnClickListener(this);
        rg_write.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (rb_no.getId() == id) {
                    //否
                    helpFill = "1";
                } else if (rb_yes.getId() == id) {
                    //是
                    helpFill = "0";
                } else {
                    // This branch is reached with id -1 when the join-code watcher calls
                    // clearCheck, which resets the answer to unanswered.
                    helpFill = "";
                }
            }
        });
        et_join_code.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                joinCodeText = s.toString().trim();
                // Emptying the join code clears the radio group and hides the help-fill section,
                // so an answer chosen earlier is not kept once the join code is gone.
                if (joinCodeText.length() == 0) {
                    rg_write.clearCheck();
                    rb_no.clearFocus();
                    rb_yes.clearFocus();
                    help_ziliao.setVisibility(View.GONE);
                } else {
                    help_ziliao.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        //验证码输入6位数隐藏键盘
        et_code.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after every edit. Exactly six trimmed characters trigger hideKeyboard; typing a
            // seventh does not trigger it again.
            public void afterTextChanged(Editable s) {
                String code;
                code = s.toString().trim();
                if (code.length() == 6) {
                    hideKeyboard();
                }
            }
        });
        et_pwd_again.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwordAgain;
                passwordAgain = s.toString().trim();
                // The clear icon shows only while the confirm field holds non-blank text. Tapping
                // it empties the field (the iv_pwd_false case in onClick), which hides the icon
                // again through this watcher.
                if (passwordAgain.length() != 0) {
                    iv_pwd_false.setVisibility(View.VISIBLE);
                } else {
                    iv_pwd_false.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//发送验证码
            case R.id.tv_send:
                // The trimmed phone number and a fixed template id go to SendInvatedCode.sendCode.
                // tv_send is handed to updateUI as soon as that call returns.
                SendInvatedCode.sendCode(RigsiterActivity.this, et_phone_number.getText().toString().trim(),"SMS_25640682");
                SendInvatedCode.updateUI(tv_send);
                break;
            case R.id.iv_pwd_false:
                et_pwd_again.setText("");
                break;
            case R.id.bt_rigster:
                commitDataJoinForShop();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                // The handbook screen opens only when a network is available, and it is started
                // with the extra Website set to 3.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent intent = new Intent(RigsiterActivity.this, OpenStoreHandbookActivity.class);
                    intent.putExtra("Website", 3);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Reads all inputs and stops at the first failed check with a caution toast. The checks run in
     * this order: account present, password present, password format, confirmation present,
     * help-fill answer when a join code was typed, passwords equal, phone length 11. The
     * verification code is sent as entered, without a length check.
     */
    private void commitDataJoinForShop() {
        joinCode = et_join_code.getText().toString().trim();
        account = et_username.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        confirmPassword = et_pwd_again.getText().toString().trim();
        phoneNumber = et_phone_number.getText().toString().trim();
        userCode = et_code.getText().toString().trim();
        if (account.length() == 0) {
            ToastStyle.showToastCaution(RigsiterActivity.this,"请输入账号");
        } else if (password.length() == 0) {
            ToastStyle.showToastCaution(RigsiterActivity.this,"请输入密码");
        }else if (! Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,20}",password)){
            ToastStyle.showToastCaution(RigsiterActivity.this,"密码必须是6-20位之间的数字和字母");
        } else if (confirmPassword.equals("")) {
                ToastStyle.showToastCaution(RigsiterActivity.this,"请再次输入密码");
            }else if (joinCodeText.length() != 0 && helpFill == "") {
            ToastStyle.showToastCaution(RigsiterActivity.this,"你还没有选择是否帮填资料");
        } else if (!password.equals(confirmPassword)) {
            ToastStyle.showToastCaution(RigsiterActivity.this,"两次输入的不一样");
        } else if (phoneNumber.length() != 11 ) {
            ToastStyle.showToastCaution(RigsiterActivity.this,"请输入正确的电话");
        } else {
            // When a full six-character code was entered, the keyboard is hidden before the
            // request starts.
            if (userCode.length() == 6) {
                hideKeyboard();
            }
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                NetWorkUtils.showDialognetDialog(this);
            } else {
                dialog.showDialog(RigsiterActivity.this);
                String path = "https://www.caterer-platform.example/api/v3/businesses/business/register";
                params = new RequestParams("UTF-8");
                Map<Object, Object> map = new HashMap<Object, Object>();
                // All values go into a plain map first. PhoneInforMationUtils receives the same
                // map before MD5Utils.encrypt gets it together with params, and params is what
                // httpUtils.send sends.
                map.put("invitationCode",joinCode);  //邀请码
                map.put("Account",account); //手机账号
                map.put("Password",password); //密码
                map.put("ConfirmPassword",confirmPassword); //确认密码
                map.put("PhoneNumber",phoneNumber);   //手机号码
                map.put("UserCode",userCode); //验证码
                // Each of the three helpFill states maps to its own fixed isHelpFill code: "0"
                // from the yes button, "1" from the no button, and empty when no answer was given.
                if (helpFill.equals("0")) {
                    map.put("isHelpFill","10181001");    //是否需要帮填资料
                } else if (helpFill.equals("1")) {
                    map.put("isHelpFill","10181002");
                } else {
                    map.put("isHelpFill","10181003");
                }
                PhoneInforMationUtils.phoneInforMation(map,RigsiterActivity.this);
                MD5Utils.encrypt(map, params);

                httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
                    // Holds the server message so both branches of onSuccess can show it in a
                    // toast.
                    private String message;

                    @Override
                    public void onFailure(HttpException error, String result) {
                        Log.d("shibai", result);
                        dialog.dismissDialog();
                        // On failure the user sees a general network toast, and the library's
                        // message is only logged.
                        ToastStyle.showToastCaution(RigsiterActivity.this,"网络出现问题");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        Log.d("注册时返回的信息", response.result);
                        RigisterInformationBean registerInformation = new Gson().
                                fromJson(response.result, RigisterInformationBean.class);
                        String success = registerInformation.getSuccess();
                        message = registerInformation.getMessage();
                        // The success flag arrives as a string and is compared with "true". Any
                        // other value, including "false", goes to the error branch, which shows
                        // the server message.
                        if (success.equals("true")) {
                            String userId = registerInformation.getResult().getId();//用户的ID
                            String isHelpFill = registerInformation.getResult().getIsHelpFill(); //是否帮填
                            String ordersId = registerInformation.getResult().getOrderId();   // 订单的ID
                            String orderNumber = registerInformation.getResult().getOrderNumber(); // 订单的编号
                            String invitationCode = registerInformation.getResult().getInvitationCode(); // ;邀请码
                            String phoneNumber = registerInformation.getResult().getPhone(); //手机号码
                            // These five values are stored under these SPUtils keys. The help-fill
                            // flag is not stored; it travels to CommitActivity as an Intent extra.
                            SPUtils.setSaveSP(RigsiterActivity.this,"UserId",userId); //保存用户ID
                            SPUtils.setSaveSP(RigsiterActivity.this,"ordersId",ordersId); //保存订单ID
                            SPUtils.setSaveSP(RigsiterActivity.this,"orderNumber",orderNumber);  //保存订单编号
                            SPUtils.setSaveSP(RigsiterActivity.this,"invitationCode",invitationCode); //保存邀请码
                            SPUtils.setSaveSP(RigsiterActivity.this,"phoneNumber", phoneNumber); //保存手机号码
                            ToastStyle.showToastCorrect(RigsiterActivity.this,message);
                            Intent intent = new Intent(RigsiterActivity.this, CommitActivity.class);
                            intent.putExtra("isHelpFill",isHelpFill);
                            startActivity(intent);
                            // The dialog is dismissed after startActivity in this branch, after
                            // the toast in the error branch, and in onFailure, so every outcome
                            // closes it.
                            dialog.dismissDialog();
                        } else {
                            ToastStyle.showToastError(RigsiterActivity.this,message);
                            dialog.dismissDialog();
                        }
                    }
                });
            }
        }
    }


    /**
     * Runs whenever the screen leaves view, including after CommitActivity starts. The account and
     * phone are kept for the next visit, while both password keys are overwritten with empty
     * strings, so initViews restores the passwords as blank.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SPUtils.setSaveSP(RigsiterActivity.this,"RigsiterAccount",et_username.getText().toString());
        SPUtils.setSaveSP(RigsiterActivity.this,"RigsiterPassword","");
        SPUtils.setSaveSP(RigsiterActivity.this,"RigsiterConforword","");
        SPUtils.setSaveSP(RigsiterActivity.this,"RigsiterNumber",et_phone_number.getText().toString());
    }
}
