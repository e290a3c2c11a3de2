/*
 * Checks under Robolectric that the generated R ids resolve against the packaged app resources:
 * the package name, a drawable decoded to a bitmap of the expected width, and a string.
 */
package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource package aapt builds is the one Robolectric reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoadThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.syvivel.app", context.getPackageName());
        // The cast throws ClassCastException if splash_logo resolves to anything but a bitmap
        // drawable, such as a vector or shape.
        BitmapDrawable logo = (BitmapDrawable) context.getDrawable(R.drawable.splash_logo);
        assertNotNull(logo);
        assertEquals(96, logo.getBitmap().getWidth());
        assertEquals("Syvivel Reels", context.getString(R.string.full_name));
    }
}
