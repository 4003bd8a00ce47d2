package com.GarlaRo.cateringplusbusinessv2.bean;

public class PositionEntity {

    //纬度
    public double latitue;
    //经度
    public double longitude;

    public String address;
    public String city;

    public PositionEntity(){}

    /**
     * Arguments go latitude then longitude, and swapping them swaps the stored coordinates.
     */
    public PositionEntity(double latitude, double longtitude, String address, String city) {
        this.latitue = latitude;
        this.longitude = longtitude;
        this.address = address;
        this.city = city;
    }
}
