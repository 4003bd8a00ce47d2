/*
 * Lets the user pick a quantity of each single product for a package: getSingleGoods fetches the
 * merchant's products, regroups them by unit, and showGoods draws each row with its count. A tap
 * adds one and a long press clears the row; the counts map, keyed by product id, is also
 * pre-filled by the modify subclass before onCreate runs. The confirm button turns every product
 * with a count above zero into a JSON ChooseSingleBean string and returns the list as
 * SELECT_ITEM_LIST.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.CatograyBean;
import com.GarlaRo.cateringplusbusinessv2.bean.ChooseSingleBean;
import com.GarlaRo.cateringplusbusinessv2.bean.ChooseSingleGoodsBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择套餐包含的单品：按分类列出商家的单品，点一下数量加一，长按清零；
 * 确定后以 SELECT_ITEM_LIST 返回每个单品和数量
 */
public class ChooseGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_content;
    private TextView tv_other;
    private ListView lv_goods;
    private ArrayAdapter<String> adapter;
    /**
     * Products in display order; index i is also row i of the adapter, which the click handlers
     * rely on.
     */
    private final List<ChooseSingleGoodsBean.Result> goods = new ArrayList<ChooseSingleGoodsBean.Result>();
    /** 单品编号 → 选择的数量 */
    protected final Map<String, Integer> counts = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_goods);
        setBasicUI();
        initViews();
        addListeners();
        // The fetch starts after the listeners are set; the list stays empty until the reply
        // arrives.
        getSingleGoods();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_other = (TextView) findViewById(R.id.tv_other);
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        tv_content.setText("选择单品");
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("确定");
        // The adapter is given a new ArrayList so that clear and add in showGoods can change it.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_goods.setAdapter(adapter);
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly into goods because showGoods adds one row per product in
                // goods order.
                String singleId = goods.get(position).getSingleProductId();
                counts.put(singleId, count(singleId) + 1);
                showGoods();
            }
        });
        lv_goods.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing the key resets the count to zero; returning true consumes the long
                // press so the tap handler does not also add one.
                counts.remove(goods.get(position).getSingleProductId());
                showGoods();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                // Only products currently in goods are returned, in display order; a pre-filled
                // count for an id the server no longer lists is dropped.
                ArrayList<String> selected = new ArrayList<String>();
                for (ChooseSingleGoodsBean.Result single : goods) {
                    if (count(single.getSingleProductId()) > 0) {
                        ChooseSingleBean bean = new ChooseSingleBean();
                        bean.setSingleProductId(single.getSingleProductId());
                        bean.setSingleNumber(count(single.getSingleProductId()));
                        selected.add(new Gson().toJson(bean));
                    }
                }
                // With nothing selected the screen stays open.
                if (selected.isEmpty()) {
                    ToastStyle.showToastCaution(this, "你还没有选择单品");
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECT_ITEM_LIST", selected));
                finish();
                break;
        }
    }

    private int count(String singleId) {
        Integer count = counts.get(singleId);
        // Turns a missing entry into 0.
        return count == null ? 0 : count;
    }

    /** 按分类排好单品并显示数量 */
    private void showGoods() {
        // The whole list is rebuilt on each change. Example: unit "x", name "Tea", count 2 gives
        // "x  Tea  ×2"; a count of 0 shows no suffix.
        adapter.clear();
        for (ChooseSingleGoodsBean.Result single : goods) {
            int count = count(single.getSingleProductId());
            adapter.add(single.getUnit() + "  " + single.getSingleName() + (count > 0 ? "  ×" + count : ""));
        }
        adapter.notifyDataSetChanged();
    }

    private void getSingleGoods() {
        dialog.showDialog(this);
        // A fresh RequestParams keeps parameters from earlier requests out of this one.
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://www.shop.example/api/v3/packages/singleProduct/getSingleList", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismissDialog();
                        ChooseSingleGoodsBean bean = new Gson().fromJson(responseInfo.result, ChooseSingleGoodsBean.class);
                        // LinkedHashMap keeps units in first-seen order. Example: A (unit x), B
                        // (unit y), C (unit x) becomes A, C, B after flattening.
                        Map<String, CatograyBean> kinds = new LinkedHashMap<String, CatograyBean>();
                        for (ChooseSingleGoodsBean.Result single : bean.result) {
                            CatograyBean kind = kinds.get(single.getUnit());
                            if (kind == null) {
                                kind = new CatograyBean();
                                kind.setKind(single.getUnit());
                                kind.setList(new ArrayList<ChooseSingleGoodsBean.Result>());
                                kinds.put(single.getUnit(), kind);
                            }
                            kind.getList().add(single);
                            // Updated on every add, so it ends equal to the size of the group.
                            kind.setCount(kind.getList().size());
                        }
                        // Clearing first makes a reload replace the list instead of appending to
                        // it.
                        goods.clear();
                        for (CatograyBean kind : kinds.values()) {
                            goods.addAll(kind.getList());
                        }
                        // Pre-filled counts become visible at this first render.
                        showGoods();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismissDialog();
                        Log.e("单品列表", msg);
                        ToastStyle.showToastError(ChooseGoodsActivity.this, "网络开小差了");
                    }
                });
    }
}
