package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.GeoRegionActivity_;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PickersTest {

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
    }

    /** Taps the row with this text in the picker's list. */
    private static void tap(RecyclerView list, String text) {
        waitFor(() -> {
            UiTestSupport.layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView value = list.getChildAt(i).findViewById(R.id.value_item);
                if (value != null && text.contentEquals(value.getText())) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void p10_pickLocation() {
        ExtParam city = new ExtParam("Location", "geo_city", "number_text", "Amman", "12", true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GeoRegionActivity_.class)
                .putExtra("extParam", Parcels.wrap(city)).putExtra("full", true).putExtra("geoId", 12);
        Activity activity = Robolectric.buildActivity(GeoRegionActivity_.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.geo_region_recycler_view);

        tap(list, "Jordan");
        tap(list, "Irbid Governorate");
        tap(list, "Irbid");
        waitFor(() -> activity.isFinishing() && member().user.getAsJsonObject("location").get("geoId").getAsInt() == 14);

        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(14, result.getIntExtra("extra_location_id", 0));
        assertEquals("Irbid", member().user.getAsJsonObject("location").get("regionName").getAsString());
        waitFor(() -> "Irbid".equals(BrateVanApplication.getUserCommand().getRegionName2()));
    }
}
