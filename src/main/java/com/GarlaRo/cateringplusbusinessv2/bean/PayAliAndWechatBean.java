/*
 * Wraps a payment response whose single ResultInfo carries the app id, merchant id, nonce, package
 * value, prepay id, signature and timestamp. All of these are kept as plain strings with no checks
 * here.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;

public class PayAliAndWechatBean {

    public String message;
    public ResultInfo result;
    public String success;
    public String total;

    //----------内部类---------

    public class ResultInfo implements Serializable{

        public String appId;
        public String mchId;
        public String nonceStr;
        public String packagePay;
        public String prepayId;
        public String sign;
        public String timeStamp;

    }

}
