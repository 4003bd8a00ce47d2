/*
 * Builds the personal-center screen. onCreateView inflates the layout, initView binds the rows and
 * fills the name label from the saved "Account" value, and initListener makes the fragment itself
 * the one click listener for ten views. onClick dispatches on the clicked view's id: seven rows
 * open an activity, one opens the dialer and one opens a share panel. The exit button asks for
 * confirmation, then finishes activities, clears stored preferences and returns to login. initView
 * must run before initListener, because initListener uses the fields it fills.
 */
package com.GarlaRo.cateringplusbusinessv2.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.activity.AboutCompanyActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AboutRulesActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FadeBackActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GcShareActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.LoginActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.PhoneCatoryActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UpdatePasswordActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UpdatePhoneNumberActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;

/**
 * 个人中心
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in initView searches inside it, so it must
     * be assigned before initView runs.
     */
    private View view;
    private LinearLayout company_pwd;
    private LinearLayout company_call;
    private Button bt_exit;
    private LinearLayout ll_call;
    private LinearLayout share;
    private LinearLayout feedback;
    private LinearLayout rules;
    private LinearLayout aboutme;
    private TextView tv_personal_name;
    private LinearLayout phone_catory;
    private LinearLayout ll_others;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout params be resolved.
        view = inflater.inflate(R.layout.fragment_persional, container, false);
        initView();
        initListener();
        return view;
    }

    /**
     * Each lookup casts to the widget type the layout is expected to hold; a missing id would
     * leave a field null and make initListener fail.
     */
    private void initView() {
        tv_personal_name = (TextView) view.findViewById(R.id.tv_personal_name);
        tv_personal_name.setText(SPUtils.getSaveSP(getActivity(), "Account"));
        company_pwd = (LinearLayout) view.findViewById(R.id.company_pwd);
        bt_exit = (Button) view.findViewById(R.id.bt_exit);
        company_call = (LinearLayout) view.findViewById(R.id.company_call);
        ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
        phone_catory = (LinearLayout) view.findViewById(R.id.phone_catory);
        share = (LinearLayout) view.findViewById(R.id.share);
        feedback = (LinearLayout) view.findViewById(R.id.feedback);
        ll_others = (LinearLayout) view.findViewById(R.id.ll_others);
        rules = (LinearLayout) view.findViewById(R.id.rules);
        aboutme = (LinearLayout) view.findViewById(R.id.aboutme);
    }

    private void initListener() {
        company_pwd.setOnClickListener(this);
        phone_catory.setOnClickListener(this);
        company_call.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        share.setOnClickListener(this);
        feedback.setOnClickListener(this);
        bt_exit.setOnClickListener(this);
        rules.setOnClickListener(this);
        aboutme.setOnClickListener(this);
        ll_others.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed below falls through the switch with no action.
        switch (v.getId()) {
            case R.id.company_pwd:  //店铺密码修改
                startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
                break;

            case R.id.company_call: //更换手机
                startActivity(new Intent(getActivity(), UpdatePhoneNumberActivity.class));
                break;

            case R.id.ll_call:  //联系我们

                callServiceNumber();
                break;

            case R.id.share:    //分享

                shareQQandWechat();
                break;


            case R.id.feedback: //意见反馈

                startActivity(new Intent(getActivity(), FadeBackActivity.class));
                break;

            case R.id.ll_others:    //其他推广

                startActivity(new Intent(getActivity(), GcShareActivity.class));
                break;

            case R.id.rules:    //权威规则
                startActivity(new Intent(getActivity(), AboutRulesActivity.class));
                break;
            case R.id.aboutme:  //关于我们

                startActivity(new Intent(getActivity(), AboutCompanyActivity.class));
                break;

            case R.id.phone_catory: //常用电话

                startActivity(new Intent(getActivity(), PhoneCatoryActivity.class));

                break;

            case R.id.bt_exit:  //退出程序
                exitAllAPP();
                break;

        }
    }

    /**
     * 拨打服务热线
     */
    private void callServiceNumber() {
        String phone = "4000000000";
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 退出软件
     */
    private void exitAllAPP() {

        // The dialog is created empty; its custom content view is installed only after show()
        // below.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        //获取布局，然后又送给对话框设置
        View updateView = View.inflate(getActivity(), R.layout.presentation_dialog, null);

        TextView tv_update_content = (TextView) updateView.findViewById(R.id.tv_update_content);
        TextView tv_comint_update = (TextView) updateView.findViewById(R.id.tv_comint_update);
        TextView tv_cancel = (TextView) updateView.findViewById(R.id.tv_cancel);

        tv_cancel.setText("取消");
        tv_comint_update.setText("确定");
        tv_update_content.setText("你确定要退出吗？");

        //点击取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        //点击确认
        tv_comint_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity. The steps after it still run because finishing takes effect after
                // this handler returns.
                getActivity().finishAffinity();

                // Stored preferences are cleared before the login screen is started.
                SPUtils.cleanSP(getActivity());

                // Login is started from the finishing activity, so it is the screen left once the
                // others close.
                startActivity(new Intent(getActivity(), LoginActivity.class));

                getActivity().finish();

            }
        });

        Window window = alertDialog.getWindow();
        alertDialog.show();
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        window.setContentView(updateView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard
        // normally.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 分享给QQ和微信好友
     */
    private void shareQQandWechat() {
        // The SDK is initialised on every share tap, before the panel is configured.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微博等使用
        oks.setTitle("示例平台——重庆有线电视台倾力打造，现全城火爆招商中!");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.share-platform.example/App/AppAction/ShareApp");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("免费名额限量10000家！欢迎酒店、餐饮、旅行、休闲、电影行业的商家入驻大众生活折扣服务平台！");
        // 微信和易信用url
        oks.setUrl("http://www.share-platform.example/App/AppAction/ShareApp");

        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("餐饮互联网专家");
        // site 是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl 是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.share-platform.example/App/AppAction/ShareApp");
        oks.setImageUrl("http://www.share-platform.example/Content/Logo/platform_logo.png");
        // Opens the share panel; each platform reads only the fields set above that apply to it,
        // and the text field is used by all of them.
        oks.show(getActivity());
    }
}
