/*
 * Declares an empty User type with no fields or methods, so its instances carry no data.
 */
package com.GarlaRo.cateringplusbusinessv2.bean;

public class User {
}
