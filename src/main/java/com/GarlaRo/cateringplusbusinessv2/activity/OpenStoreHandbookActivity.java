/*
 * Shows one remote guide page full-screen in a ProgressWebView and sets that view's title text to
 * match. The page is chosen by the integer "Website" extra of the launching intent. onCreate picks
 * the URL, wires the view's back control to close the screen, then applies status-bar styling
 * before and after setting the content.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.utils.ProgressWebView;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;

/**
 * 开店手册WEB
 */
public class OpenStoreHandbookActivity extends Activity {

    /**
     * Handbook page, loaded for Website value 3; every field after it is an upload-standard page
     * picked by one other Website value in onCreate.
     */
    String openStore="http://www.merchant-api.example/App/AppAction/OpenStore";
//    营业执照
    String businessLicense="http://www.merchant-api.example/app/display/licensedisplay";
//    身份证
    String idCard="http://www.merchant-api.example/app/display/idcarddisplay";
//    门店首图
    String storePicture="http://www.merchant-api.example/app/display/storedisplay";
//    环境图
    String environmentPicture="http://www.merchant-api.example/app/display/envirdisplay";
//    自定义活动
    String autoActivityUpload="http://www.merchant-api.example/app/display/customdisplay";
//    消费满减
    String consumerSubUpload="http://www.merchant-api.example/app/display/reductiondisplay";
//    优惠券
    String commonUpload="http://www.merchant-api.example/app/display/coupondisplay";
//    抵用券
    String commonDiyongUpload="http://www.merchant-api.example/app/display/deductiondisplay";
//    限时优惠
    String flashSaleUpload="http://www.merchant-api.example/app/display/limiteddisplay";
//    免费专区
    String freeZoneUpload="http://www.merchant-api.example/app/display/freedisplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first and the
        // content is set only further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressWebView mWebView=new ProgressWebView(this);
        // Each test reads the extra again with its own default. A present extra therefore matches
        // only the branch equal to its value: Website=5 reads 5 in the checks for 1 to 4, which
        // fail, and then loads storePicture. A missing extra returns 1 here and picks the
        // business-licence page. A value outside 1 to 11 matches no branch, so no URL is loaded.
        if (getIntent().getIntExtra("Website",1)==1){
            mWebView.loadUrl(businessLicense);
            mWebView.tv_content.setText("营业执照上传标准");
        }else if (getIntent().getIntExtra("Website",2)==2){
            mWebView.loadUrl(idCard);
            mWebView.tv_content.setText("身份证上传标准");
        }else if (getIntent().getIntExtra("Website",3)==3){
            mWebView.loadUrl(openStore);
            mWebView.tv_content.setText("开店手册");
        }else if (getIntent().getIntExtra("Website",4)==4){
            mWebView.loadUrl(autoActivityUpload);
            mWebView.tv_content.setText("自定义活动上传标准");
        }else if (getIntent().getIntExtra("Website",5)==5){
            mWebView.loadUrl(storePicture);
            mWebView.tv_content.setText("门店首图上传标准");
        }else if (getIntent().getIntExtra("Website",6)==6){
            mWebView.loadUrl(environmentPicture);
            mWebView.tv_content.setText("环境图上传标准");
        }else if (getIntent().getIntExtra("Website",7)==7){
            mWebView.loadUrl(consumerSubUpload);
            mWebView.tv_content.setText("消费满减活动上传标准");
        }else if (getIntent().getIntExtra("Website",8)==8){
            mWebView.loadUrl(commonUpload);
            mWebView.tv_content.setText("折扣券活动上传标准");
        }else if (getIntent().getIntExtra("Website",9)==9){
            mWebView.loadUrl(commonDiyongUpload);
            mWebView.tv_content.setText("抵扣券活动上传标准");
        }else if (getIntent().getIntExtra("Website",10)==10){
            mWebView.loadUrl(flashSaleUpload);
            mWebView.tv_content.setText("限时优惠活动上传标准");
        }else if (getIntent().getIntExtra("Website",11)==11){
            mWebView.loadUrl(freeZoneUpload);
            mWebView.tv_content.setText("免费专区活动上传标准");
        }

        // tv_back and tv_content belong to ProgressWebView's own views, since this screen has no
        // layout file and the web view is its whole content.
        mWebView.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//        设置状态栏颜色
        StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(OpenStoreHandbookActivity.this, true);//魅族
        // The two helpers are called back to back, each with true to ask for dark status-bar
        // icons.
        StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(OpenStoreHandbookActivity.this, true);
        setContentView(mWebView);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check; it lets the
        // web view draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
