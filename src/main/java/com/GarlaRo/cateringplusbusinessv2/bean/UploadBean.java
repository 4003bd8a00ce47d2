/*
 * result is the stored picture path that UploadAdapter appends to the host.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 上传图片后服务器返回的图片路径
 */
public class UploadBean {
    public String result;
}
