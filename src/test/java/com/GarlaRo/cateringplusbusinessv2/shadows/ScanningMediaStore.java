package com.GarlaRo.cateringplusbusinessv2.shadows;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The host has no media provider to scan the camera's output file, which Android does for a
 * file uri handed to the camera: the file stays as it is.
 */
@Implements(MediaStore.class)
public class ScanningMediaStore extends ShadowMediaStore {
    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
