/*
 * Outer holder, with no fields of its own, for two Serializable nested types. One is a single
 * product inside a package, with id, name and count; the other is a package picture path.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;

/**
 * 套餐中的单品和套餐图片
 */
public class GoodsmanagerBean {
    public static class PackageToSingleProducts implements Serializable {
        public String singleProductId;
        public String singleName;
        public int singleNumber;

        public String getSingleName() {
            return singleName;
        }

        public int getSingleNumber() {
            return singleNumber;
        }
    }

    public static class Accessories implements Serializable {
        public String filePath;
    }
}
