package com.GarlaRo.cateringplusbusinessv2.shadows;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A geocoder that knows one address in Chongqing for each name searched; the host has none. */
@Implements(Geocoder.class)
public class OneAddressGeocoder {
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "重庆市渝中区" + locationName);
        address.setLatitude(29.56);
        address.setLongitude(106.57);
        address.setLocality("重庆市");
        address.setSubLocality("渝中区");
        return Collections.singletonList(address);
    }
}
