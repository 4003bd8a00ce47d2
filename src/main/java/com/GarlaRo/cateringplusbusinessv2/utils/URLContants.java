/*
 * Base addresses for images and for three versions of the API; callers append endpoint paths to
 * them.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

public class URLContants {
    public static final String imagePath = "http://www.catering-api.example";//图片路径
    public static final String servicePath = "http://www.catering-api.example/api/";//接口路径路径
    public static final String servicePathV2 = "http://www.catering-api.example/api/v2/";//接口路径路径
    /**
     * Only this base uses https; SendInvatedCode adds publics/public/sendValidateCode to it.
     */
    public static final String servicePathV3 = "https://www.catering-api.example/api/v3/";//接口路径路径
}
