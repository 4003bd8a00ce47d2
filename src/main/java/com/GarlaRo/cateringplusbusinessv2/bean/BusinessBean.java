/*
 * Holds one list response: status strings, a total count and a list of BusinessResult records.
 * Each record is a flat set of string fields; ValltedJiluAdapter reads creationTime, orderNumber,
 * storeName, activityName and activityType from them.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessBean {
    public String error;
    public String message;
    public List<BusinessResult> result;
    public int total;
    public String success;

    public class BusinessResult implements Serializable{
        public String activityName;
        public String code;
        public String creationTime;
        public String summary;
        public String title;
        public String id;
        public String activityType;
        public String mapUrl;
        public String storeName;
        public String orderNumber;
        public  String likeNumber;
        public String isLike;

    }
}
