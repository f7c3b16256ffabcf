package com.bratevan.net;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class AppStartTest {
    @Test
    public void a1_appStarts() {
        BrateVanApplication app = ApplicationProvider.getApplicationContext();
        assertEquals("Layla", BrateVanApplication.getUserCommand().getName());
    }
}
