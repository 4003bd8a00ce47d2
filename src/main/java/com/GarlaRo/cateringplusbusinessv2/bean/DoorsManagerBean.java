/*
 * Store list for a merchant, one Result per store, with names, addresses, phones, hours,
 * coordinates and pictures all held as strings. Result is Serializable so a store can go into an
 * Intent or Bundle. That also requires the accessory items in its list to be Serializable.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家的门店列表
 */
public class DoorsManagerBean {
    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {
        public String storeId;
        public String busName;
        public String storeAddress;
        public String detailAddress;
        public String picture;
        public String storeFirstMap;
        public String busStateDic;
        public String busStateValue;
        public String industry;
        public String industryId;
        public String hoursStart;
        public String hoursOver;
        public String mainPhone;
        public String otherPhone;
        public String latitude;
        public String longitude;
        public String district;
        public List<accessory> accessory;
    }

    public static class accessory implements Serializable {
        public String filePath;
    }
}
