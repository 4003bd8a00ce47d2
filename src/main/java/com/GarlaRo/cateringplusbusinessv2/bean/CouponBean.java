/*
 * Models a response listing promotions: status strings, a total and a list of Result entries. Each
 * Result is a flat set of mostly string fields with a separate id field for several kinds of
 * promotion, along with prices, discount thresholds, times and counters. Nested lists carry
 * friends-help tiers, package products, accessories and stores. The helper classes are static and
 * Serializable, while Result itself is an inner class.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean {

    public String message;
    public String success;
    public String error;
    public int total;

    public List<Result> result;

    /**
     * Non-static inner class, so constructing one needs an enclosing CouponBean instance.
     */
    public class Result implements Serializable {

        public String id;
        public String title;

        public String number;
        public String stateValue;
        /**
         * The field shares its name with the nested class packages; Java resolves the name to the
         * class in type positions and to the field in expressions.
         */
        public packages packages;
        public String packageName;
        public String type;
        public String state;
        public String customizeId;
        public String friendsHelpId;

        public String fightAloneId;
        public String packageId;
        public String limitedPreferentialId;
        public String peoNumber;
        public String useNumber;
        public String visitNumber;

        public String packageImage;
        public String packageFirstMap;
        /**
         * Each entry pairs a people count with a price, both kept as strings with no numeric
         * parsing here.
         */
        public List<FiendsHelpSpreads> fiendsHelpSpreads;
        /**
         * Reuses GoodsmanagerBean's nested types, so the shape of these entries follows that
         * class.
         */
        public List<GoodsmanagerBean.PackageToSingleProducts> packageToSingleProducts;
        public List<GoodsmanagerBean.Accessories> accessories;
        public String capAmount;
        public String  creationTime;
        public List<storeList> storeList;
        public String operatorId;
        public String overTime;
        public String starTime;
        public String discount;
        public String howFull;
        public String howLess;
        public String price;
        public String image;
        public String content;
        public String storeIds;

        public String limitations;
        public String busUserId;
        public String limitTime;
        public String  isDeleted;
        public String lastModificationTime;

        /**
         * storeList is the only Result field with accessors; every other field is read and written
         * directly.
         */
        public List<storeList> getStoreList() {
            return storeList;
        }

        public void setStoreList(List<storeList> storeList) {
            this.storeList = storeList;
        }
    }

    //二级商品集合
    public static class packages implements Serializable{
        public String packageName;
    }
    //多门店 集合
    public static class storeList implements Serializable{
        public String busName;
    }




    //拼团    ----------------------------------------
    public static class FiendsHelpSpreads implements Serializable{
        public String peopleNumber;
        public String price;

        public String getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(String peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
