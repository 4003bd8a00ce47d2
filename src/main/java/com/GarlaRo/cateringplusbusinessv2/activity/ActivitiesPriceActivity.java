/*
 * Collects an activity price, an optional discount price and an upper limit, and returns them to
 * the caller as string extras under PRICE, PRICE_SALE and UPPER_LIMIT. The boxes are prefilled
 * from the SPUtils keys price, priceSale and upperLimit. Each commit writes the current values
 * back under the same keys before it checks them. The slide switch decides whether the discount
 * row counts, and the back label leaves without setting a result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.SlideSwitchView;

/**
 * 设置活动价格
 */

public class ActivitiesPriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_price;
    private LinearLayout store_money_sale;//优惠价格的输入框
    private EditText et_price_sale;//优惠价
    private EditText et_sale;//优惠
    private Button bt_commit;
    SlideSwitchView tv_switch;//打开优惠的开关
    /**
     * These are the extra keys the caller reads from the returned Intent; the values are the raw
     * trimmed text, not parsed numbers.
     */
    public static final String PRICE = "PRICE";
    public static final String PRICE_SALE = "PRICE_SALE";
    public static final String UPPER_LIMIT = "UPPER_LIMIT";
    private String price = "";
    private String priceSale = "";
    private String upperLimit = "";
    private TextView tv_back;
    private TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_act_price);
        setBasicUI();
        initViews();
        // addListeners must follow initViews, because it registers on tv_back, bt_commit and
        // tv_switch, which stay null until they are looked up.
        addListeners();
    }

    @Override
    public void initViews() {
        et_price = (EditText) findViewById(R.id.et_price);
        store_money_sale = (LinearLayout) findViewById(R.id.store_money_sale);
        tv_switch = (SlideSwitchView) findViewById(R.id.tv_switch);
        et_price_sale = (EditText) findViewById(R.id.et_price_sale);
        et_sale = (EditText) findViewById(R.id.et_sale);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("活动价格");
        // et_sale is filled from and saved under the upperLimit key, not priceSale; every commit
        // click rewrites all three keys, even a commit that is rejected below.
        et_price.setText(SPUtils.getSaveSP(this,"price"));
        et_price_sale.setText(SPUtils.getSaveSP(this,"priceSale"));
        et_sale.setText(SPUtils.getSaveSP(this,"upperLimit"));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        // The switch shows or hides the discount box; while it is hidden no discount is asked for,
        // and the discount sent back is 0.
        tv_switch.setSlideListener(new SlideSwitchView.SlideListener() {
            @Override
            public void open() {
                store_money_sale.setVisibility(View.VISIBLE);
            }

            @Override
            public void close() {
                store_money_sale.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_commit:
                price = et_price.getText().toString().trim();
                // The row's visibility decides, not a stored switch flag, and nothing here sets
                // the row's visibility at start, so the layout decides it until the switch is
                // moved.
                priceSale = store_money_sale.getVisibility() == View.VISIBLE ? et_price_sale.getText().toString().trim() : "0";
                upperLimit = et_sale.getText().toString().trim();
                // Saving happens before validation, so a rejected commit still replaces the stored
                // values. With the switch off, priceSale is stored as 0, and the discount box is
                // prefilled with 0 next time.
                SPUtils.setSaveSP(this,"price",price);
                SPUtils.setSaveSP(this,"priceSale",priceSale);
                SPUtils.setSaveSP(this,"upperLimit",upperLimit);
                // Only the price and the shown discount price are required; an empty upper limit
                // is passed back as "".
                if (price.equals("")) {
                    ToastStyle.showToastCaution(this, "你还没有输入金额");
                } else if (priceSale.equals("")) {
                    ToastStyle.showToastCaution(this, "你还没有输入优惠金额");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(PRICE, price);
                    intent.putExtra(PRICE_SALE, priceSale);
                    intent.putExtra(UPPER_LIMIT, upperLimit);
                    // RESULT_OK is set only on this branch, so the caller gets the three extras
                    // only after both checks pass.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

}
