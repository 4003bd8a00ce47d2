/*
 * Groups products under one category: a kind label, the ChooseSingleGoodsBean.Result items in it,
 * and a count. The count is set separately from the list and is not derived from its size, so
 * callers must keep the two in step. toString prints all three fields.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.util.List;

public class CatograyBean {

    private String kind;

    private List<ChooseSingleGoodsBean.Result> list;


    private int count;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public List<ChooseSingleGoodsBean.Result> getList() {
        return list;
    }

    public void setList(List<ChooseSingleGoodsBean.Result> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "CatograyBean{" +
                "kind='" + kind + '\'' +
                ", list=" + list +
                ", count=" + count +
                '}';
    }
}
