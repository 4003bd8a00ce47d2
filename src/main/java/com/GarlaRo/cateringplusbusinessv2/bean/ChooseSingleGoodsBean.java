/*
 * Models a response listing single products: message, success and error strings plus a list of
 * Result entries. Each Result holds a product's name, unit, ids, first image, creation time,
 * deleted flag, count, category id, protect_id and a nested ChooseSingleBean. These are exposed
 * both as public fields and through getters and setters. Result is static and Serializable, so it
 * can be built without an outer instance, grouped into CatograyBean lists and put into Intent or
 * Bundle extras.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseSingleGoodsBean {

    public String message;
    public List<Result> result;

    public String success;

    public String error;

    /**
     * Static, unlike the result classes of BusinessBean and CouponBean, so code can construct it
     * with no enclosing ChooseSingleGoodsBean.
     */
    public static class Result implements Serializable {

        public String singleName;
        /**
         * protect_id and category_id are primitive ints, unlike the string ids, so an unset value
         * reads as 0 rather than null.
         */
        public int protect_id;
        public String unit;

        public String singleProductId;

        public String singleFirstMap;

        public String getSingleName() {
            return singleName;
        }

        public String getSingleProductId() {
            return singleProductId;
        }

        public void setSingleProductId(String singleProductId) {
            this.singleProductId = singleProductId;
        }

        public int getProtect_id() {
            return protect_id;
        }

        public void setProtect_id(int protect_id) {
            this.protect_id = protect_id;
        }

        public void setSingleName(String singleName) {
            this.singleName = singleName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSingleFirstMap() {
            return singleFirstMap;
        }

        public void setSingleFirstMap(String singleFirstMap) {
            this.singleFirstMap = singleFirstMap;
        }

        public String creationTime;
        public String isDeleted;
        public String id;
        /**
         * A primitive int, so a Result with no count set holds 0. The nested
         * packageToSingleProducts carries its own separate singleNumber.
         */
        public int singleNumber;

        public int getSingleNumber() {
            return singleNumber;
        }

        public void setSingleNumber(int singleNumber) {
            this.singleNumber = singleNumber;
        }

        /**
         * Null until set, and the getter returns it unchanged, so callers must check for null
         * before use.
         */
        public ChooseSingleBean packageToSingleProducts;
        public int category_id;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public ChooseSingleBean getPackageToSingleProducts() {
            return packageToSingleProducts;
        }

        public void setPackageToSingleProducts(ChooseSingleBean packageToSingleProducts) {
            this.packageToSingleProducts = packageToSingleProducts;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
