/*
 * Plain stand-in for the zbar QR scanner activity (a camera device; no package registry serves
 * it): there is no camera here, so it only says so.
 */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SaomiaoCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("扫码需要相机，此处没有相机");
        setContentView(text);
    }
}
