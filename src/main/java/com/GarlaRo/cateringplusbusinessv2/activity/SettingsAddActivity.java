/*
 * Edits a list of people-count and price pairs taken from a CouponBean.Result passed in by the
 * caller, and returns the edited list as the activity result. The starting Intent must carry that
 * result under "modifyPeopleAndPrice". Its fiendsHelpSpreads list backs the
 * HelpKillSetingsAdapter, so the add panel appends to that same list and refreshes the adapter.
 * The confirm button returns the list under ITEM_LIST with RESULT_OK, while back finishes without
 * setting a result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.HelpKillSetingsAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 更改满人数，多少钱送券
 *
 */
public class SettingsAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the Intent extra. The adapter setup, the add panel and the confirm
     * button all dereference it, so the extra has to be present.
     */
    CouponBean.Result result;
    CouponBean.FiendsHelpSpreads friendHelp;
    private TextView tv_back;
    private TextView tv_other;
    RelativeLayout root;
    LinearLayout add;
    private TextView tv_content;
    EditText et_people, et_price;
    PullToRefreshListView lv_consumer_all;
    HelpKillSetingsAdapter adapter;
    LinearLayout ll_add_new;
    List<SettingsPeopleMoneyBean> list = new ArrayList<>();
    /**
     * Key under which the edited list is placed in the result Intent.
     */
    public static final String ITEM_LIST = "ITEM_LIST";
    LinearLayout tv_rulesssss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        setBasicUI();
        initViews();
        addListeners();
        // Read after initViews, so lv_consumer_all has already been found when the adapter is
        // attached.
        result = (CouponBean.Result) getIntent().getSerializableExtra("modifyPeopleAndPrice");
        adapter = new HelpKillSetingsAdapter(SettingsAddActivity.this, result.fiendsHelpSpreads);
        adapter.notifyDataSetChanged();
        lv_consumer_all.setAdapter(adapter);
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
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        et_people.setOnClickListener(this);
        et_price.setOnClickListener(this);
        ll_add_new.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only emptiness is checked, and both values are stored as trimmed text. For
                // example, "5" and "30" become one new entry with peopleNumber "5" and price "30".
                String peopleNumber = et_people.getText().toString().trim();
                String priceNumber = et_price.getText().toString().trim();
                if (peopleNumber.equals("")) {
                    ToastStyle.showToastCaution(SettingsAddActivity.this, "你还没有输入人数");
                } else if (priceNumber.equals("")) {
                    ToastStyle.showToastCaution(SettingsAddActivity.this, "你还没有输入价格");
                } else {
                    friendHelp = new CouponBean.FiendsHelpSpreads();
                    friendHelp.setPeopleNumber(peopleNumber);
                    friendHelp.setPrice(priceNumber);
                    // Appending to result.fiendsHelpSpreads, the list the adapter wraps, lets
                    // notifyDataSetChanged show the new row, and the row is included in the list
                    // returned on confirm.
                    result.fiendsHelpSpreads.add(friendHelp);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both input fields pass the same root and add layouts to controlKeyboardLayout.
            case R.id.et_price:
                controlKeyboardLayout(root, add);
                break;
            case R.id.et_people:
                controlKeyboardLayout(root, add);
                break;

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra, so the list's runtime
                // class has to be serializable for this extra to work.
                intent.putExtra(ITEM_LIST, (Serializable) result.fiendsHelpSpreads);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * onResume also runs right after onCreate, so on first launch the adapter is built twice. Each
     * build wraps the same list, so rows added earlier are still shown when the user returns to
     * this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = new HelpKillSetingsAdapter(SettingsAddActivity.this, result.fiendsHelpSpreads);
        adapter.notifyDataSetChanged();
        lv_consumer_all.setAdapter(adapter);
    }
}
