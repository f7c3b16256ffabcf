/*
 * Walks PhoneVerifyActivity through a full verification: it filters the country list to Lebanon,
 * types a number, requests a code, enters the code and confirms. It then checks the member's
 * stored pending and confirmed phone, the verified flag, and the app's user command. The second
 * test recreates the activity first and checks that the country picker still filters.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.PhoneVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PhoneVerifyTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
    }

    @Test
    public void p13_verifyPhone() {
        Activity activity = UiTestSupport.start(PhoneVerifyActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PhoneVerifyActivity.class));
        // The activity builds its views asynchronously, so the test polls until the country row
        // exists before clicking it.
        waitFor(() -> activity.findViewById(R.id.change_country_layout) != null);

        // the country list: Lebanon
        activity.findViewById(R.id.change_country_layout).performClick();
        waitFor(() -> activity.findViewById(R.id.find_edit_text) != null);
        ((EditText) activity.findViewById(R.id.find_edit_text)).setText("Leb");
        RecyclerView countries = activity.findViewById(R.id.recycler_view);
        // Filtering by "Leb" must leave exactly one country, so the tap on child 0 picks Lebanon.
        waitFor(() -> UiTestSupport.childCount(countries) == 1);
        countries.getChildAt(0).performClick();
        // contentEquals compares the CharSequence directly, without converting the view text to a
        // String.
        waitFor(() -> "+961".contentEquals(((TextView) activity.findViewById(R.id.country_phone_code_text)).getText()));

        ((EditText) activity.findViewById(R.id.phone_number_edit_text)).setText("71234567");
        activity.findViewById(R.id.get_code_button).performClick();
        waitFor(() -> activity.findViewById(R.id.phone_verify_enter_code_view) != null);
        // substring(0, 4) takes the four characters of the dialling code, "+961", from the pending
        // number stored when the code was requested.
        assertEquals("+961", member().user.get("pendingPhone").getAsString().substring(0, 4));

        // the stand-in's SMS code: the number's last five digits reversed
        ((EditText) activity.findViewById(R.id.value_hidden_edit_text)).setText("76543");
        // Typing the code into the hidden field is what must enable the verify button before it is
        // clicked.
        assertTrue(activity.findViewById(R.id.verify_phone_number_button).isEnabled());
        activity.findViewById(R.id.verify_phone_number_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The stored number is the dialling code followed by the typed digits: "+961" + "71234567"
        // gives "+96171234567".
        assertEquals("+96171234567", member().user.get("phone").getAsString());
        assertTrue(member().user.get("isProfileVerified").getAsBoolean());
        // The user command's verified details must report 1 for the phone after verification.
        assertEquals(1, com.bratevan.net.BrateVanApplication.getUserCommand().getProfileVerifiedDetails().getPhone());
    }

    @Test
    public void p13_countryListAfterRecreation() {
        Activity activity = UiTestSupport.start(PhoneVerifyActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PhoneVerifyActivity.class));
        waitFor(() -> activity.findViewById(R.id.change_country_layout) != null);
        // recreate returns a new instance whose views replace the old ones, so every lookup below
        // goes through recreated rather than activity.
        Activity recreated = UiTestSupport.recreate(activity);

        recreated.findViewById(R.id.change_country_layout).performClick();
        waitFor(() -> recreated.findViewById(R.id.find_edit_text) != null);
        ((EditText) recreated.findViewById(R.id.find_edit_text)).setText("Leb");
        RecyclerView countries = recreated.findViewById(R.id.recycler_view);
        waitFor(() -> UiTestSupport.childCount(countries) == 1);
    }
}
