/*
 * Carries one offer's id, usage conditions, sign, title, image, store ids, content, merchant user
 * id and expiry time as private strings with getters and setters. Implementing Parcelable lets it
 * be passed between Android components. writeToParcel writes the nine strings in a fixed order,
 * and the protected Parcel constructor reads them back in that same order. CREATOR connects that
 * constructor to the framework's unparceling.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ButterKniferTest implements Parcelable {

    /**
     * 优惠id
     */
    private String customizeId;
    /**
     * 使用条件
     */
    private String limitations;
    /**
     * 标志
     */
    private String sign;
    /**
     * 标题
     */
    private String title;

    /**
     * 图片
     */
    private String image;
    /**
     * 门店id
     */
    private String storeIds;
    /**
     * 活动详情
     */
    private String content;
    /**
     * 商家id
     */
    private String busUserId;
    /**
     * 失效时间
     */
    private String limitTime;

    public String getCustomizeId() {
        return customizeId;
    }

    public void setCustomizeId(String customizeId) {
        this.customizeId = customizeId;
    }

    public String getLimitations() {
        return limitations;
    }

    public void setLimitations(String limitations) {
        this.limitations = limitations;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(String storeIds) {
        this.storeIds = storeIds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBusUserId() {
        return busUserId;
    }

    public void setBusUserId(String busUserId) {
        this.busUserId = busUserId;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    @Override
    public int describeContents() {
        // Returns zero flags because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. Adding, removing or reordering a field must be
        // mirrored in the Parcel constructor, or values land in the wrong fields. A null string is
        // written and read back as null.
        dest.writeString(this.customizeId);
        dest.writeString(this.limitations);
        dest.writeString(this.sign);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.storeIds);
        dest.writeString(this.content);
        dest.writeString(this.busUserId);
        dest.writeString(this.limitTime);
    }

    /**
     * Leaves every field null so an instance can be filled through the setters.
     */
    public ButterKniferTest() {
    }

    /**
     * Reads the nine strings back exactly in the order writeToParcel wrote them; being protected,
     * it is reached from outside through CREATOR.
     */
    protected ButterKniferTest(Parcel in) {
        this.customizeId = in.readString();
        this.limitations = in.readString();
        this.sign = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.storeIds = in.readString();
        this.content = in.readString();
        this.busUserId = in.readString();
        this.limitTime = in.readString();
    }

    public static final Parcelable.Creator<ButterKniferTest> CREATOR = new Parcelable.Creator<ButterKniferTest>() {
        @Override
        public ButterKniferTest createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new ButterKniferTest(source);
        }

        @Override
        public ButterKniferTest[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; elements are filled by the
            // caller.
            return new ButterKniferTest[size];
        }
    };
}
