/*
 * Drives four settings and developer screens under Robolectric, each started straight from its
 * activity class or intent, against the signed-in test application's server. Each test builds its
 * activity, acts on its views, then polls with waitFor, which moves the main looper 100 ms at a
 * time and sleeps between checks because server answers come on other threads. The helpers
 * rowWithText and textShown search a view tree depth-first for a substring, and clickButton clicks
 * the first view whose text matches. The device id is set before each test, and the JVM's default
 * locale is put back after each one, so a language change made by one test does not carry into the
 * next.
 */
package com.bratevan.net.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;


import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.settings.changeapplocale.ChangeAppLocaleActivity;
import com.bratevan.net.presentation.settings.developer.restlogging.RequestLoggingActivity;
import com.bratevan.net.presentation.settings.developer.restlogging.longolling.LongpollLoggingActivity;
import com.bratevan.net.ui.activities.settings.CouponActivateActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.function.BooleanSupplier;


/**
 * Language screen (S9), request logs (S11, S12) and coupon activation (S13). These screens are
 * reached from About app / Developer settings, or by their intent (coupons): started here by their
 * intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class DevtoolsTest {
    /**
     * Captured when JUnit builds the test instance, which it does anew for each test before any
     * test code runs, so restoreLocale always has the locale from before that test.
     */
    private final Locale defaultLocale = Locale.getDefault();

    /** A device has an Android id (each request's client_udid is made from it); Robolectric's has none. */
    @Before
    public void deviceId() {
        // Runs before every test and so before any activity is built, because the app reads this
        // id when it makes requests.
        Settings.Secure.putString(BrateVanApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5b2e8d41c9a07f36");
    }

    /**
     * JUnit runs this even when the test fails, so a changed default locale never leaks into later
     * tests in the same JVM.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Picks Arabic from the language list and checks that the choice is stored, that the app's
     * resources switch locale, that the message channel is made again with its title string, and
     * that the screen closes.
     */
    @Test
    public void s9_languageChange() {
        Context app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the language change makes the channels anew
        notifications.deleteNotificationChannel("1000_NEW_MESSAGES");
        ActivityController<ChangeAppLocaleActivity> controller = Robolectric.buildActivity(ChangeAppLocaleActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // rowWithText looks only at rows the RecyclerView has laid out; if the Arabic row is not
        // among them it returns null and the click below throws.
        View arabic = rowWithText(list, app.getString(R.string.settings_language_ar));

        arabic.performClick();
        // The click's work is posted to the main looper, and idle runs what falls due within 100
        // ms of looper time before the checks.
        idle();

        assertEquals("ar", BrateVanApplication.getSelectedLanguage());
        // Reading the context holder's resources covers the applied configuration as well as the
        // stored setting.
        assertEquals("ar", BrateVanApplication.getInstance().getContextHolder().getResources().getConfiguration()
                .getLocales().get(0).getLanguage());
        // The channel was deleted before the screen opened, so finding it here with the message
        // title shows the language change created it again.
        NotificationChannel channel = notifications.getNotificationChannel("1000_NEW_MESSAGES");
        assertEquals(app.getString(R.string.push_notification_channels_title_message), channel.getName().toString());
        // The language screen finishes itself once a language is picked.
        assertTrue(controller.get().isFinishing());
    }

    /**
     * The request log lists calls the app already made at start; opening one shows its response,
     * and the Run again button resends it and shows the new status and body.
     */
    @Test
    public void s11_requestLogShowsRequest() {
        // The app asks for the member's profile at start.
        RequestLoggingActivity activity = Robolectric.buildActivity(RequestLoggingActivity.class).setup().get();
        assertEquals("Request log", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both parts are needed: the log fills only as the startup request finishes on another
        // thread, so rows may be missing or incomplete at first.
        waitFor(() -> list.getChildCount() > 0 && rowWithText(list, "MemberProfile/GetMyProfile") != null);

        rowWithText(list, "MemberProfile/GetMyProfile").performClick();
        idle();
        TextView details = activity.findViewById(R.id.details_text);
        // The details text holds the logged JSON response, which carries the signed-in member's
        // name field.
        assertTrue(details.getText().toString().contains("\"name\":\"Layla\""));
        // Call count before Run again, so sentAgain looks only at calls made after the click.
        int received = SignedInApplication.server().received().size();
        clickButton(activity.findViewById(android.R.id.content), activity.getString(R.string.setting_developer_rest_run_again));

        // Done once the resent request reached the server and a text starting with status 200, a
        // newline and a JSON object is shown.
        waitFor(() -> sentAgain(received) && textShown(activity.findViewById(android.R.id.content), "200\n{"));
    }

    /**
     * Starts the main host so long polling runs, opens one logged GetNotifications call, stops the
     * host's polling, then checks that Run again sends exactly one more poll.
     */
    @Test
    public void s12_longPollLogRunsAgain() {
        // the main host polls from the start
        ActivityController<com.bratevan.net.impl.presentation.AppActivity> host = Robolectric.buildActivity(com.bratevan.net.impl.presentation.AppActivity.class).setup();
        // a second poll goes out once the first is answered (and logged)
        waitFor(() -> SignedInApplication.server().received().stream().filter(c -> c.task.equals("GetNotifications")).count() >= 2);
        // Built only after the wait above, so the log already holds at least one answered poll.
        LongpollLoggingActivity activity = Robolectric.buildActivity(LongpollLoggingActivity.class).setup().get();
        assertEquals("Long-poll request log", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rowWithText(list, "InnerNotifications/GetNotifications") != null);
        rowWithText(list, "InnerNotifications/GetNotifications").performClick();
        // Stopping the polling before counting matters: with the host still polling, the count
        // could grow by itself and the exact check at the end would fail.
        host.pause(); // the host unbinds: the polling stops
        idle();
        // The baseline the final check adds exactly one to.
        long polls = SignedInApplication.server().received().stream().filter(c -> c.task.equals("GetNotifications")).count();

        clickButton(activity.findViewById(android.R.id.content), activity.getString(R.string.setting_developer_rest_run_again));

        // Equality rather than at-least also shows that no other poll went out besides the resent
        // one.
        waitFor(() -> SignedInApplication.server().received().stream().filter(c -> c.task.equals("GetNotifications")).count() == polls + 1);
    }

    /**
     * An unknown code is upper-cased as typed, sent, and refused in a result dialog showing only
     * the error close button, with the balance staying 40; closing removes the dialog.
     */
    @Test
    public void s13_wrongCouponRefused() {
        Context app = ApplicationProvider.getApplicationContext();
        CouponActivateActivity_ activity = Robolectric.buildActivity(CouponActivateActivity_.class,
                CouponActivateActivity_.intentFor(app).get()).setup().get();
        TextView code = activity.findViewById(R.id.coupon_edit_text);
        code.setText("nocode7");
        idle();
        // The field upper-cases its input, so the message below quotes the code in capitals.
        assertEquals("NOCODE7", code.getText().toString());
        View send = activity.findViewById(R.id.send_coupon_button);
        assertTrue(send.isEnabled());

        send.performClick();

        // The dialog is added under this tag only when the server's refusal arrives on another
        // thread, so it is polled for.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ResultCouponActivateDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ResultCouponActivateDialog");
        View root = dialog.requireView();
        assertEquals("There is no coupon with the code NOCODE7.", ((TextView) root.findViewById(R.id.message_text_view)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.close_button_error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.close_button_success).getVisibility());
        // Reads the balance from the server's own state for the signed-in member, not from the
        // app.
        assertEquals(40, SignedInApplication.server().state().signedInMember().user.get("balance").getAsInt());
        root.findViewById(R.id.close_button_error).performClick();
        // Lets the dismissal reach the fragment manager before the tag is looked up again.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ResultCouponActivateDialog"));
    }

    /** Whether GetMyProfile reached the stand-in again after its first received calls. */
    private static boolean sentAgain(int received) {
        java.util.List<standin.StandInServer.Call> calls = SignedInApplication.server().received();
        // subList skips the calls counted before Run again; the list is read afresh on every poll
        // of waitFor.
        return calls.subList(received, calls.size()).stream().anyMatch(call -> call.task.equals("GetMyProfile"));
    }

    /**
     * Checks only the list's direct children, each with its whole subtree, and returns the first
     * row containing the text, or null.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textShown(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for any TextView whose text contains the string; it is a substring match,
     * so "200\n{" matches any response that starts that way.
     */
    private static boolean textShown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches case-insensitively on a substring; with
     * no match the assertion fails with the button text as its message, and only the first match
     * is clicked.
     */
    private static void clickButton(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        found.get(0).performClick();
    }

    private static void idle() {
        // Moves the main looper's clock 100 ms ahead and runs every task that falls due in that
        // time, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * Up to 250 rounds of 100 ms looper time plus 20 ms real sleep, so at least about 5 seconds of
     * real time pass before the final assertTrue reports a timeout; an interrupt becomes an
     * AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
