/*
 * Holds a location as latitude and longitude doubles plus address and city strings. The
 * no-argument constructor leaves the coordinates at 0.0 and the strings null.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

public class PositionEntity {

    //纬度
    public double latitude;
    //经度
    public double longitude;

    public String address;
    public String city;

    public PositionEntity(){}

    public PositionEntity(double latitude, double longitude, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }
}
