/*
 * Checks My profile by opening it through the router, reading the toolbar title and the Appearance
 * section's first value, then editing the height. It follows the section's edit button into
 * PropertiesActivity_ and on to PropertyListActivity_. Robolectric does not launch started
 * activities, so each one is built by hand from the intent the previous screen started. After
 * saving 170, the test expects one SaveMyParams call, the stored height, and the new value in both
 * the profile section and the section editor's first row.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.activities.PropertiesActivity_;
import com.bratevan.net.ui.activities.PropertyListActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class MyProfileTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    /**
     * Created fresh for each test in setUp and shared with openMyProfile.
     */
    private AppActivity app;

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
        app = UiTestSupport.start(AppActivity.class, null);
    }

    /** The first row's value of a section of My profile. */
    private static String firstValue(ViewGroup section) {
        // Laying out the whole window creates the section's rows. findViewById then returns the
        // first value_text in traversal order, which is the first row's value.
        UiTestSupport.layout(section.getRootView());
        return ((TextView) section.findViewById(R.id.value_text)).getText().toString();
    }

    private View openMyProfile() {
        // the drawer header and the bottom bar open it this way
        app.router.navigateTo(Screens.INSTANCE.myProfile());
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment in the container has no view yet, so the looper must
        // be idled before this point.
        return app.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
    }

    /** My profile shows the stored profile by sections; a section's editor saves a new value and the section shows it. */
    @Test
    public void p1_myProfile() {
        View profile = openMyProfile();
        assertEquals("Layla, 27", String.valueOf(((androidx.appcompat.widget.Toolbar) profile.findViewById(R.id.toolbar)).getTitle()));
        ViewGroup appearance = profile.findViewById(R.id.appearance_layout);
        assertEquals("165 cm", firstValue(appearance));

        appearance.findViewById(R.id.edit_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity section = UiTestSupport.start(PropertiesActivity_.class, shadowOf(app).getNextStartedActivity());
        ListView rows = section.findViewById(R.id.list_view);
        UiTestSupport.layout(section.getWindow().getDecorView());
        // Row 0 of the Appearance editor is the height row; it starts the value editor for a
        // result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        Intent heightEditor = shadowOf(section).getNextStartedActivityForResult().intent;
        Activity editor = UiTestSupport.start(PropertyListActivity_.class, heightEditor);
        ((TextView) editor.findViewById(R.id.value_edit_text)).setText("170");
        editor.findViewById(R.id.save_button).performClick();
        // Saving finishes the editor asynchronously, so waitFor polls isFinishing instead of
        // asserting at once.
        waitFor(editor::isFinishing);

        assertEquals(1, calls("SaveMyParams"));
        assertEquals(170, member().user.get("height").getAsInt());
        // The profile section refreshes after the save completes, so its value is polled rather
        // than read once.
        waitFor(() -> "170 cm".equals(firstValue(appearance)));
        // firstValue also works on the ListView, since it accepts any ViewGroup.
        assertEquals("170 cm", firstValue(rows));
    }
}
