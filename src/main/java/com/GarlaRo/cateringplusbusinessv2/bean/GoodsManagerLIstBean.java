/*
 * Package list for choosing a package; each entry holds a packageName and a packageId.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.util.List;

/**
 * 选择套餐用的套餐列表
 */
public class GoodsManagerLIstBean {
    public List<result> result;

    public static class result {
        public String packageName;
        public String packageId;
    }
}
