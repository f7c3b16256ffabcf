/*
 * Opens AppActivity, reaches Settings through the navigation drawer and taps category rows of the
 * settings home. The message-filter screen's switch is saved on the server and shown again in a
 * new instance. Rate the app is checked only through a log line under the PlayCore tag. Exit asks
 * for confirmation; confirming marks the session ended on the server and clears the auth token and
 * the user. Category rows are matched by their visible title after a forced layout, because the
 * list creates no child views until it is laid out.
 */
package com.bratevan.net.settings;

import static com.bratevan.net.settings.SettingsTestSupport.member;
import static com.bratevan.net.settings.SettingsTestSupport.row;
import static com.bratevan.net.settings.SettingsTestSupport.rowValue;
import static com.bratevan.net.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.ui.activities.settings.SettingsDefaultActivity_;
import com.bratevan.net.ui.fragments.main.SettingsFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class SettingsHomeTest {

    /** The main screen with Settings opened from its drawer. */
    private static SettingsFragment openSettings(AppActivity host) {
        NavigationView drawer = host.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the drawer item's handler as a tap would, without opening
        // the drawer.
        drawer.getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        // A one-element array lets the lambda hand the found fragment out.
        SettingsFragment[] settings = new SettingsFragment[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                // Only a SettingsFragment that already has a view counts. If several match, the
                // last one in the list is kept.
                if (fragment instanceof SettingsFragment && fragment.getView() != null) settings[0] = (SettingsFragment) fragment;
            }
            return settings[0] != null;
        });
        return settings[0];
    }

    /** The category row of the settings home with this title. */
    private static void tapCategory(SettingsFragment settings, String title) {
        RecyclerView list = settings.requireView().findViewById(R.id.recycler_view);
        // The wait expects exactly 10 categories, so any other count times out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // A fixed 1080 by 4000 layout makes the RecyclerView create its child views; only rows
        // that fit in that height become children.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.category_name_text);
            // Every child whose title matches is clicked. If none matches, nothing happens, and
            // the next started activity is null.
            if (title.contentEquals(name.getText())) list.getChildAt(i).performClick();
        }
    }

    @Test
    public void s1_settingsHome() {
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        SettingsFragment settings = openSettings(host);
        tapCategory(settings, "Message filter");
        // The same intent is reused below to open a second instance of the screen.
        Intent filter = shadowOf(host).getNextStartedActivity();
        SettingsDefaultActivity_ screen = Robolectric.buildActivity(SettingsDefaultActivity_.class, filter).setup().get();
        row(screen.findViewById(R.id.recycler_view), "Only verified members").performClick();
        // The server stores the switch as "1" in the member's settings blocks.
        waitFor(() -> "1".equals(rowValue(member(), "filter_verified")));
        screen.finish();

        // A new instance after finish() must read the saved value back for the switch to be
        // checked.
        SettingsDefaultActivity_ again = Robolectric.buildActivity(SettingsDefaultActivity_.class, filter).setup().get();
        CompoundButton verified = row(again.findViewById(R.id.recycler_view), "Only verified members").findViewById(R.id.switch_view);
        assertTrue(verified.isChecked());
    }

    @Test
    public void s1_rateTheAppAsksPlayForTheReview() {
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        tapCategory(openSettings(host), "Rate the app");
        // no Play Store answers here: the request ends quietly
        waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview")));
    }

    @Test
    public void a11_exitClearsSession() {
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        tapCategory(openSettings(host), "Exit");
        // getLatestDialog returns the most recently shown dialog, which must be the exit
        // confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's session flag, the cleared auth token and the cleared user are awaited in
        // this order.
        waitFor(() -> member().data.has("sessionEnded"));
        waitFor(() -> BrateVanApplication.getAuthToken() == null);
        assertNull(BrateVanApplication.getUserCommand().getUser());
    }
}
