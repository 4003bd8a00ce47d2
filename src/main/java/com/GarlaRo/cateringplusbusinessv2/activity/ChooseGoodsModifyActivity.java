/*
 * Pre-fills the inherited counts from the package passed as "singleGoods" before super.onCreate
 * starts the fetch, so listed products open with their stored quantities; without that extra the
 * screen behaves like its parent.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;

import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.GoodsmanagerBean;

/**
 * 修改套餐时重新选择单品：先显示套餐原有的单品和数量
 */
public class ChooseGoodsModifyActivity extends ChooseGoodsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CouponBean.Result result = (CouponBean.Result) getIntent().getSerializableExtra("singleGoods");
        if (result != null && result.packageToSingleProducts != null) {
            for (GoodsmanagerBean.PackageToSingleProducts single : result.packageToSingleProducts) {
                counts.put(single.singleProductId, single.getSingleNumber());
            }
        }
        super.onCreate(savedInstanceState);
    }
}
