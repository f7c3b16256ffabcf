package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.ChangeAvatarActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PhotosTest {

    @org.junit.Before
    public void setUp() {
        UiTestSupport.setUpDevice();
    }

    @Test
    public void p4_chooseAvatar() {
        com.google.gson.JsonObject second = member().user.getAsJsonArray("photos").get(0).getAsJsonObject().deepCopy();
        second.addProperty("photoId", 777);
        member().user.getAsJsonArray("photos").add(second);

        Activity activity = Robolectric.buildActivity(ChangeAvatarActivity_.class,
                new Intent(ApplicationProvider.getApplicationContext(), ChangeAvatarActivity_.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> UiTestSupport.childCount(grid) == 2);

        grid.getChildAt(1).findViewById(R.id.root_layout).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals(1, calls("SetAvatar"));
        assertEquals(777, member().user.getAsJsonArray("photos").get(0).getAsJsonObject().get("photoId").getAsInt());
        assertEquals(777, BrateVanApplication.getUserCommand().getMainPhoto().getPhotoId());
        assertTrue(activity.isFinishing());
    }
}
