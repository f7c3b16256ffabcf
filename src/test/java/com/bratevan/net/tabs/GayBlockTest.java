/*
 * Robolectric tests for the screen that edits one block of profile parameters. They work against
 * the server held by the signed-in application and check both the visible rows and the member JSON
 * that the server stores. `click` waits for a visible label and taps its row. `chosen` reads the
 * selected value ids of one parameter back from the server. `TabsHost.current` is set in every
 * test so that a `waitUntil` that times out can dump this activity's texts.
 */
package com.bratevan.net.tabs;

import static com.bratevan.net.tabs.TabsHost.text;
import static com.bratevan.net.tabs.TabsHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.myprofile.editprofile.gayblock.EditGayBlockActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class GayBlockTest {
    /** A single value closes its list; multiple values are toggled; a date is picked; the list and the server show the choices. */
    @Test
    public void t9_editGayBlock() {
        // The Android id is set here for the same reason `TabsHost.open` sets it, because this
        // test builds the activity directly instead of through the host.
        android.provider.Settings.Secure.putString(BrateVanApplication.getInstance().getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID, "tabs-test-device");
        Activity activity = Robolectric.buildActivity(EditGayBlockActivity.class).setup().get();
        TabsHost.current = activity;
        View root = activity.getWindow().getDecorView();

        click(root, "My role");
        click(root, "Passive");
        // A single-choice list closes after one tap, so the parameter rows come back with
        // "Passive" shown as the role's value.
        waitUntil(() -> text(root, "Partner's role") != null && text(root, "Passive") != null);
        // The wait also covers the save reaching the server, which runs off the main thread.
        waitUntil(() -> chosen("gay_sex_role").equals("[312]"));

        // This list takes several values: each tap toggles one value and is saved at once, and the
        // list stays open.
        click(root, "Partner's role");
        click(root, "Active");
        waitUntil(() -> chosen("gay_look_target").equals("[321]"));
        click(root, "Universal");
        waitUntil(() -> chosen("gay_look_target").equals("[321, 323]"));
        // Tapping every `ImageButton` in the toolbar closes the multi-choice list.
        androidx.appcompat.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The row joins several chosen titles with ", ".
        waitUntil(() -> text(root, "Active, Universal") != null);
        // Choosing the partner's role left the first parameter's value in place.
        assertNotNull(text(root, "Passive"));

        click(root, "Dating since");
        waitUntil(() -> root.findViewById(R.id.date_picker) != null);
        ((android.widget.DatePicker) root.findViewById(R.id.date_picker)).updateDate(2020, 4, 1);
        waitUntil(() -> SignedInApplication.server().state().signedInMember().user.getAsJsonArray("extParams").toString()
            .contains("\"date\":\"2020-05-01\""));
    }

    /** When the process was gone, the screen comes back from its saved state with the list. */
    @Test
    public void t9_restoreAfterProcessDeath() {
        // The first instance saves its state into this bundle and is destroyed; a fresh instance
        // then starts from that bundle alone, as after process death.
        Bundle saved = new Bundle();
        Robolectric.buildActivity(EditGayBlockActivity.class).setup().pause().stop().saveInstanceState(saved).destroy();
        Activity activity = Robolectric.buildActivity(EditGayBlockActivity.class).setup(saved).get();
        TabsHost.current = activity;
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, "My role") != null);
    }

    /** A save that the server refuses shows its message, and the list shows the stored value again. */
    @Test
    public void t9_refusedSaveShowsItsMessage() {
        // Every later save request gets an error alert back instead of being stored.
        SignedInApplication.server().register("MemberProfile", "SaveMyParams",
            call -> standin.StandInServer.alert("error", "Saving is not possible now"));
        Activity activity = Robolectric.buildActivity(EditGayBlockActivity.class).setup().get();
        TabsHost.current = activity;
        View root = activity.getWindow().getDecorView();

        click(root, "My role");
        click(root, "Passive");
        // The refusal's text is shown as a toast.
        waitUntil(() -> "Saving is not possible now".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The list has closed, and the refused value no longer shows in the parameter's row.
        waitUntil(() -> text(root, "My role") != null && text(root, "Passive") == null);
        // The refused value never reached the server, so nothing is selected.
        assertEquals("[]", chosen("gay_sex_role"));
    }

    /**
     * Taps the label's parent, the row, rather than the `TextView` itself; it waits first, because
     * `text` returns null until the label is visible.
     */
    private static void click(View root, String title) {
        waitUntil(() -> text(root, title) != null);
        ((View) text(root, title).getParent()).performClick();
    }

    /** The ids of the chosen values of the signed-in member's parameter, as the stand-in holds them. */
    private static String chosen(String propertyId) {
        // Ids are collected in the server's array order, so two selected values read "[321, 323]".
        // No matching parameter, or none selected, gives "[]".
        List<Integer> ids = new ArrayList<>();
        for (JsonElement param : SignedInApplication.server().state().signedInMember().user.getAsJsonArray("extParams")) {
            if (!propertyId.equals(param.getAsJsonObject().get("propertyId").getAsString())) continue;
            for (JsonElement value : param.getAsJsonObject().getAsJsonArray("propertyList")) {
                if (value.getAsJsonObject().get("selected").getAsInt() == 1) ids.add(value.getAsJsonObject().get("id").getAsInt());
            }
        }
        return ids.toString();
    }
}
