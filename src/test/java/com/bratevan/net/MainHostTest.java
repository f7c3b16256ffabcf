package com.bratevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.drawables.BottomBarIconWithBadgeDrawable;
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment;
import com.bratevan.net.presentation.main.help.HelpFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import arab.dating.app.ahlam.net.R;
import belrevia.feature.search_members.impl.presentation.SearchMembersFragment;
import standin.StandInServer;

/** The main host (A2) and deep links (A3). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainHostTest {
    @Rule
    public ComposeTestRule compose = AppDriver.composeRule();


    @Test
    public void a2_startShowsTheStartScreenWithDrawerAndBottomBar() {
        AppDriver driver = AppDriver.launch();
        driver.waitUntil(() -> driver.visibleText().contains("Omar, 31"));

        assertTrue(driver.currentFragment() instanceof SearchMembersFragment);
        BottomNavigationView bottomBar = driver.activity.findViewById(R.id.bottom_navigation_view);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        // The bottom bar's search item is the checked one, matching the search fragment shown.
        assertTrue(bottomBar.getMenu().findItem(R.id.bottom_bar_search).isChecked());
        NavigationView drawer = driver.activity.findViewById(R.id.navigation_view);
        // The drawer header is filled asynchronously from the member record, so its name and age
        // text is polled.
        driver.waitUntil(() -> "Layla, 27".equals(((android.widget.TextView) drawer.getHeaderView(0).findViewById(R.id.name_text)).getText().toString()));
    }

    @Test
    public void a2_startScreenFollowsTheDefaultScreenSetting() {
        // the setting as the settings screen saves it: on the server and in the member's stored record
        SignedInApplication.server().state().signedInMember().user.addProperty("appDefaultScreen", "like_or_not");
        // The stored record is updated as well as the server's copy, and the update news is sent,
        // all before launch, so the start finds the setting whichever source it reads.
        BrateVanApplication.getUserCommand().setAppDefaultScreen("like_or_not");
        BrateVanApplication.getInstance().getGlobalNewsDataSource().sendNews(new belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews());
        AppDriver driver = AppDriver.launch();
        driver.waitUntil(() -> driver.currentFragment() instanceof GameOfSympathyContainerFragment);
    }

    @Test
    public void a2_failedSearchShowsTheConnectionErrorAndATapAsksAgain() {
        SignedInApplication.server().register("Search", "SearchMembers", call -> {
            throw new IllegalStateException("down");
        });
        AppDriver driver = AppDriver.launch();
        String error = driver.activity.getString(R.string.error_connection);
        driver.waitUntil(() -> driver.visibleText().contains(error));

        // The error text is the tap target; hasText matches the whole text, case-sensitive.
        androidx.compose.ui.test.ActionsKt.performClick(compose.onNode(androidx.compose.ui.test.FiltersKt.hasText(error, false, false), false));
        // Two calls are the failed first search plus the one the tap asks for; the handler still
        // throws, so the count alone proves the retry was sent.
        driver.waitUntil(() -> driver.server().received().stream().filter(c -> c.task.equals("SearchMembers")).count() == 2);
    }

    @Test
    public void a2_drawerItemOpensItsScreenAndBackReturns() {
        AppDriver driver = AppDriver.launch();
        // Opening a drawer item must also close the drawer, checked below.
        driver.openDrawerItem(R.id.drawer_help);
        driver.waitUntil(() -> driver.currentFragment() instanceof HelpFragment);
        DrawerLayout drawerLayout = driver.activity.findViewById(R.id.drawer_layout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // Back goes through the dispatcher as a system back would, and must return to the search
        // screen.
        driver.activity.getOnBackPressedDispatcher().onBackPressed();
        driver.waitUntil(() -> driver.currentFragment() instanceof SearchMembersFragment);
    }

    @Test
    public void a2_badgesShowTheCountersOfTheServer() {
        AppDriver driver = AppDriver.launch();
        NavigationView drawer = driver.activity.findViewById(R.id.navigation_view);
        driver.waitUntil(() -> {
            // The message item's counter view must be visible and show the server's count of 3.
            View counter = drawer.getMenu().findItem(R.id.drawer_message).getActionView();
            return counter.getVisibility() == View.VISIBLE
                    && "3".equals(((android.widget.TextView) counter.findViewById(R.id.count_text)).getText().toString());
        });
        BottomNavigationView bottomBar = driver.activity.findViewById(R.id.bottom_navigation_view);
        // The messages item's icon is swapped for the badge drawable once counters arrive.
        assertTrue(bottomBar.getMenu().findItem(R.id.bottom_bar_messages).getIcon() instanceof BottomBarIconWithBadgeDrawable);
        driver.screenshot("a2_badges");
    }

    @Test
    public void a3_searchLinkOpensSearchWithItsFilters() {
        // A VIEW intent at launch with the search target and an age range of 30 to 40.
        AppDriver driver = AppDriver.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://ahlam.app.example/?a_target=search&a_age_from=30&a_age_to=40")));
        driver.waitUntil(() -> driver.visibleText().contains("Omar, 31"));
        // The other name must be absent, so the list shown is the filtered one.
        assertFalse(driver.visibleText().contains("Karim"));
        // The first SearchMembers call must already carry the link's age_from, so no unfiltered
        // search came first.
        StandInServer.Call call = driver.server().received().stream()
                .filter(c -> c.task.equals("SearchMembers")).findFirst().orElseThrow();
        assertEquals("30", call.param("age_from"));
    }

    @Test
    public void a3_linkSentToTheRunningAppOpensSearchWithItsFilters() {
        AppDriver driver = AppDriver.launch();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ahlam.app.example/?a_target=search&a_age_from=30&a_age_to=40"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity with the BROWSABLE category checks that the manifest routes such links
        // to AppActivity.
        assertEquals(AppActivity.class.getName(), driver.activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // newIntent delivers the link to the already running activity instead of starting a new
        // one.
        driver.controller.newIntent(link);
        driver.waitUntil(() -> driver.server().received().stream()
                .anyMatch(c -> c.task.equals("SearchMembers") && "30".equals(c.param("age_from"))));
    }

    @Test
    public void a3_profileLinkWithoutUsernameKeepsTheStartScreen() {
        AppDriver driver = AppDriver.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://ahlam.app.example/?a_target=user_profile")));
        // The app still asks GetMemberByUsername without a username; after that the start screen
        // must stay in place.
        driver.waitUntil(() -> driver.server().received().stream().anyMatch(c -> c.task.equals("GetMemberByUsername")));
        driver.waitUntil(() -> driver.visibleText().contains("Omar, 31"));
        assertTrue(driver.currentFragment() instanceof SearchMembersFragment);
    }

    @Test
    public void a3_emailConfirmationLinkConfirmsTheAddress() {
        AppDriver driver = AppDriver.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://ahlam.app.example/?a_target=email_confirm&a_hash=c0nf1rm-1001")));
        driver.waitUntil(() -> driver.server().state().signedInMember().user.has("emailConfirmed"));
    }
}
