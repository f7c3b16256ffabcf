/*
 * Tests the settings sub-screens, each started through SettingsTestSupport.start with its category
 * title and checked against the signed-in member's data on the server. A 3-character password is
 * refused with no request sent, then a 12-character one is saved. Confirming and changing the
 * e-mail records one mail for each, in order. The push, inner and e-mail notification switches
 * save their values, the test push is recorded, and the system-settings row starts the platform's
 * notification settings. The e-mail screen must show the saved switch again in a new instance.
 */
package com.bratevan.net.settings;

import static com.bratevan.net.settings.SettingsTestSupport.calls;
import static com.bratevan.net.settings.SettingsTestSupport.member;
import static com.bratevan.net.settings.SettingsTestSupport.row;
import static com.bratevan.net.settings.SettingsTestSupport.rowValue;
import static com.bratevan.net.settings.SettingsTestSupport.start;
import static com.bratevan.net.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.settings.SettingsChangeEmailActivity_;
import com.bratevan.net.ui.activities.settings.SettingsChangePasswordActivity_;
import com.bratevan.net.ui.activities.settings.SettingsDefaultActivity_;
import com.bratevan.net.ui.activities.settings.SettingsInnerNotificationsActivity_;
import com.bratevan.net.ui.activities.settings.SettingsPushNotificationsActivity_;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class SettingsScreensTest {

    @Test
    public void s2_changePassword_tooShortRefused() {
        SettingsChangePasswordActivity_ activity = start(SettingsChangePasswordActivity_.class, R.string.setting_category_password_change);
        TextView password = activity.findViewById(R.id.password_text);
        password.setText("abc");
        activity.findViewById(R.id.change_password_button).performClick();
        TextInputLayout layout = activity.findViewById(R.id.password_text_input_layout);
        // "abc" has 3 characters, under the 6 the message names.
        assertEquals("The password must be at least 6 characters long", String.valueOf(layout.getError()));
        // calls counts the server requests with this task name, so 0 shows that the check stops
        // the request before it is sent.
        assertEquals(0, calls("ChangePassword"));

        // 12 characters, enough to pass the length check.
        password.setText("cedar-rain-7");
        activity.findViewById(R.id.change_password_button).performClick();
        // The screen finishes only after the change succeeds; the method reference serves as the
        // BooleanSupplier.
        waitFor(activity::isFinishing);
        assertEquals("cedar-rain-7", member().password);
    }

    @Test
    public void s3_changeEmail() {
        SettingsChangeEmailActivity_ activity = start(SettingsChangeEmailActivity_.class, R.string.setting_category_email_change);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(list, "Confirm e-mail").performClick();
        // Confirming sends one mail, which creates the member's "mails" list.
        waitFor(() -> member().data.has("mails"));

        row(list, "Change e-mail").performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("change_email") != null);
        // The dialog is found by the tag "change_email", which the wait above already waited for.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("change_email");
        TextView email = dialog.requireView().findViewById(R.id.email_text);
        email.setText("layla.new@mail.example");
        dialog.requireView().findViewById(R.id.change_email_button).performClick();
        waitFor(() -> member().data.has("newEmail"));
        // Index 0 is the confirmation mail to the old address and index 1 the mail to the new one,
        // in the order of the taps.
        JsonArray mails = member().data.getAsJsonArray("mails");
        assertEquals("layla@mail.example", mails.get(0).getAsJsonObject().get("to").getAsString());
        assertEquals("layla.new@mail.example", mails.get(1).getAsJsonObject().get("to").getAsString());
        // After the dialog is dismissed, a "Confirm new e-mail" row shows the new address.
        waitFor(() -> !dialog.isAdded());
        TextView shown = row(list, "Confirm new e-mail").findViewById(R.id.value_text);
        assertEquals("layla.new@mail.example", shown.getText().toString());
    }

    @Test
    public void s4_pushNotificationSettings() {
        SettingsPushNotificationsActivity_ activity = start(SettingsPushNotificationsActivity_.class, R.string.setting_category_notification);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(list, "Guests").performClick();
        waitFor(() -> "1".equals(rowValue(member(), "push_guests")));

        row(list, "Send a test notification").performClick();
        waitFor(() -> member().data.has("pushes"));
        // Exactly one push is recorded for one tap.
        assertEquals(1, member().data.getAsJsonArray("pushes").size());

        row(list, "System notification settings").performClick();
        // The row starts an intent with the platform's app notification settings action.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void s5_innerNotificationSettings() {
        SettingsInnerNotificationsActivity_ activity = start(SettingsInnerNotificationsActivity_.class, R.string.setting_category_inner_notification);
        row(activity.findViewById(R.id.recycler_view), "Likes").performClick();
        // Expects "0" after one tap, while the push and e-mail rows expect "1".
        waitFor(() -> "0".equals(rowValue(member(), "inner_likes")));
    }

    @Test
    public void s6_emailNotifications_savedAndShownAgain() {
        SettingsDefaultActivity_ activity = start(SettingsDefaultActivity_.class, R.string.setting_category_email_notification);
        TextView title = activity.findViewById(R.id.title_text_view);
        // Waits for the title that this category loads before tapping a row.
        waitFor(() -> title.getText().toString().equals("Send me e-mails about"));
        row(activity.findViewById(R.id.recycler_view), "Likes").performClick();
        waitFor(() -> "1".equals(rowValue(member(), "email_likes")));
        activity.finish();

        // A second start with the same category must show the value saved by the first screen.
        SettingsDefaultActivity_ again = start(SettingsDefaultActivity_.class, R.string.setting_category_email_notification);
        CompoundButton likes = row(again.findViewById(R.id.recycler_view), "Likes").findViewById(R.id.switch_view);
        assertTrue(likes.isChecked());
    }
}
