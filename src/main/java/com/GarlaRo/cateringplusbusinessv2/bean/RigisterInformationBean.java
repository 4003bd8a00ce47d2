/*
 * Registration reply: success and message give the outcome as strings. result carries the id,
 * isHelpFill, orderId, orderNumber, invitationCode and phone, all as strings. As in the login
 * reply, fields are private with getters only, so they can only be set by direct field assignment.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 注册返回的商家信息
 */
public class RigisterInformationBean {
    private String success;
    private String message;
    private Result result;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String isHelpFill;
        private String orderId;
        private String orderNumber;
        private String invitationCode;
        private String phone;

        public String getId() {
            return id;
        }

        public String getIsHelpFill() {
            return isHelpFill;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getPhone() {
            return phone;
        }
    }
}
