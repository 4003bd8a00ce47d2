package com.GarlaRo.cateringplusbusinessv2.applicataion;

import android.app.Application;

/**
 * 应用
 */
public class MyApplication extends Application {
}
