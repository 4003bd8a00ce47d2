/*
 * Devices that have logged in; each has creationTime, phoneCatagory, uniqueIdentifier, appVersion,
 * systemVersion and systemName as strings.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.util.List;

/**
 * 登录过的设备
 */
public class PhoneCatgoryBean {
    public List<PhoneCats> result;

    public static class PhoneCats {
        public String creationTime;
        public String phoneCatagory;
        public String uniqueIdentifier;
        public String appVersion;
        public String systemVersion;
        public String systemName;
    }
}
