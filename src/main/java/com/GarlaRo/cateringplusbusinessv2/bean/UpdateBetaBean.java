/*
 * Latest-version reply read by UpdateService, which joins the server host and result.filePath to
 * fetch the package. versionCode and versionDescription are read through getters.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 服务器上的最新版本信息
 */
public class UpdateBetaBean {
    public Result result;

    public static class Result {
        private int versionCode;
        private String versionDescription;
        /** 新版本安装包在服务器上的路径 */
        public String filePath;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionDescription() {
            return versionDescription;
        }
    }
}
