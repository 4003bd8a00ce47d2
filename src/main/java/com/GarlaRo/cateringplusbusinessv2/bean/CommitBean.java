/*
 * Reply to submitting review data: success and message as strings, plus the account and its state.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

/**
 * 提交审核资料的返回
 */
public class CommitBean {
    public String success;
    public String message;
    public Result result;

    public static class Result {
        private String account;
        private String state;

        public String getAccount() {
            return account;
        }

        public String getState() {
            return state;
        }
    }
}
