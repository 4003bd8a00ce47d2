/*
 * Industry categories: each Result is a top-level category with a public name and its
 * sub-categories. ChooseMoreAdapter lists the sub-categories by the value that getName returns.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.util.List;

/**
 * 行业品类：大类和它的小类
 */
public class ChooseSortBean {
    public List<Result> result;

    public static class Result {
        public String name;
        private List<Children> children;

        public List<Children> getChildren() {
            return children;
        }
    }

    public static class Children {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
