/*
 * Wraps a price response: message, success and total strings around one ResultInfo that holds an
 * order number and a price, both as strings.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

import java.io.Serializable;

public class GetPriceBean {

    public String message;
    public ResultInfo result;
    public String success;
    public String total;

    //----------内部类---------

    public class ResultInfo implements Serializable{

        public String orderNumber;
        public String price;
    }

}
