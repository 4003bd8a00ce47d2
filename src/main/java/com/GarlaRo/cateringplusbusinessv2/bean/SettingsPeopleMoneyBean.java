package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;

/**
 * 帮帮砍的一档：人数和价格
 */
public class SettingsPeopleMoneyBean implements Serializable {
    private String peopleNumber;
    private String price;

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
