/*
 * Bank list response: result holds groups, each with a title and its banks, and each bank has an
 * intro, a type and a line number as strings. The fields have getters only, so their values can
 * only be set by direct field assignment.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.util.List;

/**
 * 银行列表，按分组
 */
public class BankCardBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String title;
        private List<Bank> banklist;

        public String getTitle() {
            return title;
        }

        public List<Bank> getBanklist() {
            return banklist;
        }
    }

    public static class Bank {
        private String bankIntro;
        private String bankType;
        private String lineNumber;

        public String getBankIntro() {
            return bankIntro;
        }

        public String getBankType() {
            return bankType;
        }

        public String getLineNumber() {
            return lineNumber;
        }
    }
}
