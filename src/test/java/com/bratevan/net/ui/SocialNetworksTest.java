/*
 * Checks the confirm-social-network dialog over a bare AppCompatActivity: setUp shows a fresh
 * dialog before each test and runs the main looper so its views exist, then each test clicks one
 * network's row. The Facebook row sends an existing sign-in to the server and shows the refusal.
 * The Odnoklassniki row starts that network's sign-in screen when no token is stored. The TikTok
 * row starts an entry screen whose answer ends in a toast, with no server call.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.myprofile.confirmsocialnetwork.ConfirmSocialNetworkDialogFragment_;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import belrevia.feature.social_networks.impl.presentation.TikTokEntryActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class SocialNetworksTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    private AppCompatActivity host;
    private DialogFragment dialog;

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
        host = UiTestSupport.start(AppCompatActivity.class, null);
        dialog = new ConfirmSocialNetworkDialogFragment_();
        dialog.show(host.getSupportFragmentManager(), "confirm");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A Facebook sign-in is sent to the server for confirmation; the stand-in (no sign-in service) refuses it. */
    @Test
    public void p8_confirmWithFacebookIsRefused() {
        // A current token is set before the click so the dialog has a Facebook sign-in to send for
        // confirmation.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "42",
                Arrays.asList("public_profile"), null, null, null, null, null, null, null));
        dialog.getDialog().findViewById(R.id.fl_f).performClick();
        // The server's refusal comes back asynchronously, so the test waits until the latest
        // dialog is an AlertDialog before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The social network could not confirm the sign-in.", message.getText().toString());

        assertEquals(1, calls("VerifiedNativeFB"));
        // A refused confirmation must leave the Facebook row not activated.
        assertFalse(dialog.getDialog().findViewById(R.id.fl_f).isActivated());
    }

    /** With no Odnoklassniki token stored, Odnoklassniki's sign-in is asked for. */
    @Test
    public void okSignInIsAskedForWithoutAToken() {
        dialog.getDialog().findViewById(R.id.fl_mr).performClick();
        // Peeks without taking the intent, so the assertion below can still take it with getNext.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        assertEquals("ru.ok.android.sdk.OkAuthActivity",
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** TikTok's sign-in needs the TikTok app: its entry answers "not available", shown as a toast. */
    @Test
    public void tikTokSignInIsUnavailable() {
        dialog.getDialog().findViewById(R.id.fl_tt).performClick();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(TikTokEntryActivity.class.getName(), started.getComponent().getClassName());
        // Creates the entry activity from the very intent the dialog started; the test reads its
        // result right after create, and receiveResult hands that code and intent back to the host
        // as the answer to that start.
        TikTokEntryActivity entry = Robolectric.buildActivity(TikTokEntryActivity.class, started).create().get();

        shadowOf(host).receiveResult(started, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(host.getString(R.string.social_network_sign_in_unavailable), ShadowToast.getTextOfLatestToast());
        // The unavailable answer must stop before any TikTok confirmation reaches the server.
        assertEquals(0, calls("VerifiedNativeTikTok"));
    }
}
