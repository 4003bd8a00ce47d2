/*
 * Lets the user build a list of people-count and price pairs and hand it back to the calling
 * screen. Each tap on the add row reads both edit fields. An empty field gets a caution toast;
 * otherwise a new SettingsPeopleMoneyBean is appended to the list the adapter shows. The confirm
 * text in the title bar returns that list under ITEM_LIST, while back closes the screen without
 * setting a result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ModityHelpKillSetingsAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingsFirstAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the confirmed list is returned; the caller must read the result with
     * this same key.
     */
    public static final String ITEM_LIST = "ITEM_LIST";
    EditText et_people,et_price;
    PullToRefreshListView lv_consumer_all;
    RelativeLayout root;
    LinearLayout ll_add_new, add;
    private TextView tv_back, tv_content,tv_other;
    /**
     * Shared by reference with the adapter, so adding to it and calling notifyDataSetChanged is
     * enough to show a new row; it starts empty on every launch.
     */
    List<SettingsPeopleMoneyBean> list = new ArrayList<>();
    ModityHelpKillSetingsAdapter adapter;
    SettingsPeopleMoneyBean friendHelp;
    private String peopleNumber2;
    private String price;
    private ArrayList<String> stringArrayListExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        setBasicUI();
        initViews();
        addListeners();
        // A missing extra under this key yields null.
        stringArrayListExtra = getIntent().getStringArrayListExtra("arrayListExtra");

    }


    @Override
    public void initViews() {
        et_people = (EditText) findViewById(R.id.et_people);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_add_new = (LinearLayout) findViewById(R.id.ll_add_new);
        root = (RelativeLayout) findViewById(R.id.root);
        add = (LinearLayout) findViewById(R.id.add);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("确定");
        tv_content.setText("设置");
        lv_consumer_all = (PullToRefreshListView) findViewById(R.id.lv_consumer_all);
        adapter = new ModityHelpKillSetingsAdapter(this, list);
        lv_consumer_all.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        et_people.setOnClickListener(this);
        et_price.setOnClickListener(this);
        ll_add_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String peopleNumber = et_people.getText().toString().trim();
                String priceNumber = et_price.getText().toString().trim();

                // Both values are trimmed first, so input of only spaces counts as empty; the
                // people check runs first, so with both empty only that toast shows.
                if (peopleNumber.equals("")){
                    ToastStyle.showToastCaution(SettingsFirstAddActivity.this,"你还没有输入人数");
                }else if (priceNumber.equals("")){
                    ToastStyle.showToastCaution(SettingsFirstAddActivity.this,"你还没有输入价格");
                }else {
                    friendHelp = new SettingsPeopleMoneyBean();
                    friendHelp.setPeopleNumber(peopleNumber);
                    friendHelp.setPrice(priceNumber);
                    Log.d("设置的人数", peopleNumber2+"qian"+price);
                    // The edit fields are not cleared, so tapping add again appends a duplicate
                    // row with the same values.
                    list.add(friendHelp);
                    adapter.notifyDataSetChanged();
                }



            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_price:
                controlKeyboardLayout(root, add);
                break;
            case R.id.et_people:
                controlKeyboardLayout(root, add);
                break;
            case R.id.tv_back:
                // No setResult call is made on this path, so the caller gets the platform default
                // RESULT_CANCELED and no list.
                finish();
                break;
            case R.id.tv_other:
                Intent intent = new Intent();
                // ArrayList is Serializable, so the cast holds; its elements are serialized with
                // it, and if nothing was added an empty list is returned.
                intent.putExtra(ITEM_LIST, (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
                break;


        }
    }


}
