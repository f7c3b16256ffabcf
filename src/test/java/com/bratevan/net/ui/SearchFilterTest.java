/*
 * Drives the member search filter in Robolectric under the signed-in application, whose server
 * records every call it receives, so tests count calls by task name and read saved parameters. One
 * test goes from the search list into the filter and back, checking that the age range narrows the
 * list. The other opens the filter directly, checks the stored criteria it shows, changes them and
 * reads what was saved. After each test, closeScreens ends the screens started through
 * UiTestSupport.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.AppDriver;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.activities.FilterSearchMemberFragment;
import com.bratevan.net.ui.views.ItemFilterView;
import com.bratevan.net.ui.views.RangeSeekBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class SearchFilterTest {

    /**
     * The Compose rule lets the first test find the search screen's Filter action as a Compose
     * node by its content description.
     */
    @org.junit.Rule
    public androidx.compose.ui.test.junit4.ComposeTestRule compose = AppDriver.composeRule();

    /** The search's filter action opens the filter; saved 30-40, back on the search only members of 30 to 40 are listed. */
    @Test
    public void p9_filterFromSearch() {
        // Edits the location of member 1003 in the server state before launch, so requests made
        // from the first screen already see it.
        SignedInApplication.server().state().member(1003).user.getAsJsonObject("location").addProperty("geoId", 12);
        AppDriver driver = AppDriver.launch();
        driver.waitUntil(() -> driver.visibleText().contains("Omar, 31") && driver.visibleText().contains("Karim, 29"));
        // Matches the content description exactly (no substring, case kept) in the merged tree.
        ActionsKt.performClick(compose.onNode(FiltersKt.hasContentDescription("Filter", false, false), false));
        driver.waitUntil(() -> driver.currentFragment() instanceof FilterSearchMemberFragment && calls("GetSearchCriteria") == 1);
        View screen = driver.currentFragment().requireView();
        // The location value fills in only once the criteria answer arrives, so this waits for it
        // instead of reading it at once.
        driver.waitUntil(() -> "Amman".equals(((ItemFilterView) screen.findViewById(R.id.location_select_layout)).getValue()));
        RangeSeekBar ages = screen.findViewById(R.id.range_seek_bar);
        ages.setSelectedMinValue(30);
        ages.setSelectedMaxValue(40);
        screen.findViewById(R.id.confirm_filter_button).performClick();

        // Omar at 31 is inside 30 to 40 and stays; Karim at 29 is below 30, so after the second
        // search he must be gone.
        driver.waitUntil(() -> calls("SearchMembers") == 2 && driver.visibleText().contains("Omar, 31"));
        assertFalse(driver.visibleText().contains("Karim"));
    }

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    /** The filter shows the stored criteria; the member's changes are saved and the filter closes. */
    @Test
    public void p9_searchFilter() {
        UiTestSupport.setUpDevice();
        AppActivity app = UiTestSupport.start(AppActivity.class, null);
        app.router.navigateTo(Screens.INSTANCE.filterSearchMember(false, true));
        // Runs the pending navigation on the main looper so the filter fragment is in the
        // container before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment filter = app.getSupportFragmentManager().findFragmentById(R.id.container);
        View screen = filter.requireView();
        ItemFilterView location = screen.findViewById(R.id.location_select_layout);
        waitFor(() -> calls("GetSearchCriteria") == 1 && "Amman".equals(location.getValue()));
        RangeSeekBar ages = screen.findViewById(R.id.range_seek_bar);
        assertEquals(18, ages.getSelectedMinValue().intValue());
        assertEquals(45, ages.getSelectedMaxValue().intValue());

        ages.setSelectedMinValue(25);
        screen.findViewById(R.id.with_photo_layout).performClick();
        screen.findViewById(R.id.confirm_filter_button).performClick();
        waitFor(() -> !(app.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.bratevan.net.ui.activities.FilterSearchMemberFragment));

        // Takes the first SaveSearchCriteria call and copies its parameters into a JsonObject;
        // get() throws if no such call was received, which fails the test.
        JsonObject saved = SignedInApplication.server().received().stream()
                .filter(call -> call.task.equals("SaveSearchCriteria")).findFirst().map(call -> {
                    JsonObject o = new JsonObject();
                    call.params.forEach(o::addProperty);
                    return o;
                }).get();
        assertEquals("25", saved.get("minAge").getAsString());
        assertEquals("1", saved.get("haveUserPhoto").getAsString());
        assertEquals("region", saved.get("searchLocationType").getAsString());
    }
}
