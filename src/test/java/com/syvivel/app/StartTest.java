package com.syvivel.app;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity opens on Home, filled from the stand-in server, and the window is drawn to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void homeShowsTheServersTemplates() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, "Neon Flex"));
        File png = AppRun.screenshot(activity, "start-home.png");
        assertTrue(png.length() > 0);
    }
}
