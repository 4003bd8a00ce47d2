/*
 * Delete endpoints, one per activity kind and one for packages, each built from a single host.
 * Adapters pass one of them as deleteUrl to BasicConfigUtils.showDeleteDialogDelete, which posts
 * the signed user id and item id there. ConsumerSubAdapter uses CONSUMER_SUB_DELETE.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

/**
 * 各类活动和套餐的删除接口
 */
public class ActivityDelete {
    private static final String HOST = "http://www.shop.example";
    public static final String COUPON_DELETE = HOST + "/api/activities/coupons/deleteCoupons";
    public static final String COUPON_DIYONG_DELETE = HOST + "/api/activities/arrivedCoupons/deleteArrivedCoupons";
    public static final String FLASH_SALE_DELETE = HOST + "/api/activities/limitedPreferential/deleteLimitedPreferential";
    public static final String CONSUMER_SUB_DELETE = HOST + "/api/activities/lessSpending/deleteLessSpending";
    public static final String AUTO_ACTIVITY_DELETE = HOST + "/api/v3/activities/customize/deleteCustomize";
    public static final String HELP_KILLER_DELETE = HOST + "/api/activities/friendsHelp/deleteFriendsHelp";
    public static final String ORDER_PING_DELETE = HOST + "/api/activities/fightAlone/deleteFightAlone";
    public static final String GOODS_MANAGER_DELETE = HOST + "/api/packages/package/deletePackage";
}
