package com.GarlaRo.cateringplusbusinessv2;

public final class Manifest {
  public static final class permission {
    /**
     * Must match the permission name declared in the app manifest exactly, or the push messages it
     * guards won't be delivered.
     */
    public static final String JPUSH_MESSAGE="com.GarlaRo.cateringplusbusinessv2.permission.JPUSH_MESSAGE";
  }
}
