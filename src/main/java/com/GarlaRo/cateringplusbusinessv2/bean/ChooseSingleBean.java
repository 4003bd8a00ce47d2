/*
 * Pairs a single product id with the number of that product inside a package, per the field
 * comment. It is Serializable, so it can travel nested in ChooseSingleGoodsBean.Result.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;

public class ChooseSingleBean implements Serializable {

    /**
     * Public field that also has a getter and setter, so it can be read either way.
     */
    public String singleProductId;
    //单品中包含的【单品】数量
    public int singleNumber;

    public String getSingleProductId() {
        return singleProductId;
    }

    public void setSingleProductId(String singleProductId) {
        this.singleProductId = singleProductId;
    }

    public int getSingleNumber() {
        return singleNumber;
    }

    public void setSingleNumber(int singleNumber) {
        this.singleNumber = singleNumber;
    }

}
