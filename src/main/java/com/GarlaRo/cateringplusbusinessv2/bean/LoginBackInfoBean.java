/*
 * Login reply: success and message report the outcome as strings. result carries the merchant's
 * id, account, phone, invitation code, busOrderNumber and state. Every field is private with a
 * getter and no setter, so values can only be set by direct field assignment, as a
 * reflection-based JSON parser does.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 登录返回的商家信息
 */
public class LoginBackInfoBean {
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
        private String account;
        private String phone;
        private String invitationCode;
        private String busOrderNumber;
        private String state;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getBusOrderNumber() {
            return busOrderNumber;
        }

        public String getState() {
            return state;
        }
    }
}
