/*
 * Checks UnitsHelper's height and distance formatting against the app's resources.
 */
package com.bratevan.net.ui;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import androidx.test.core.app.ApplicationProvider;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.utils.helpers.UnitsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class UnitsRulesTest {

    /** Imperial heights truncate to whole inches and leave out 0 inches; distances follow the member's unit system. */
    @Test
    public void heightsAndDistancesFollowTheUnitSystem() {
        // 180 cm is 70.87 inches, truncated to 70, which is 5 feet 10; 183 cm is 72.05 inches, 6
        // feet exactly, so no inch part is shown.
        assertEquals("5' 10\"", UnitsHelper.formatHeightImperial(180));
        assertEquals("6'", UnitsHelper.formatHeightImperial(183));

        Resources resources = ApplicationProvider.getApplicationContext().getResources();
        assertEquals("50 km", UnitsHelper.formatDistance(resources, "metric", 50));
        // 50 km is 31.07 miles, shown as 31; the mixed system gives the miles and then the
        // kilometres in brackets.
        assertEquals("31 mi", UnitsHelper.formatDistance(resources, "british", 50));
        assertEquals("31 mi (50 km)", UnitsHelper.formatDistance(resources, "mixed", 50));
    }
}
