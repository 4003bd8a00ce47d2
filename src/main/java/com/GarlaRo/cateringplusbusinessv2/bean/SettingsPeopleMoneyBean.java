package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 帮帮砍的一档：人数和价格，与活动返回的 fiendsHelpSpreads 同一结构
 */
public class SettingsPeopleMoneyBean extends CouponBean.FiendsHelpSpreads {
}
