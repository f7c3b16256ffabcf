package com.bratevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bratevan.net.utils.prefs.PersistentDataPreferences_;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import belrevia.core.utils.database.AppDatabase;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.LogoutEvent;
import belrevia.feature.app_events.api.news.QuarantineNews;
import standin.StandInServer;

/** App start (A1), the network core (A6) and logout (A11). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class AppStartTest {
    @Rule
    public ComposeTestRule compose = AppDriver.composeRule();


    @Test
    public void a1_startLoadsTheMemberFromTheServer() {
        StandInServer server = SignedInApplication.server();
        // SignedInApplication stored the user record in onCreate, before this edit, so the new
        // name can only show after start if GetMyProfile was really asked and its answer applied.
        server.state().signedInMember().user.addProperty("name", "Layla H.");

        AppDriver driver = AppDriver.launch();
        // The profile arrives asynchronously, so the name is polled rather than read once.
        driver.waitUntil(() -> "Layla H.".equals(BrateVanApplication.getUserCommand().getName()));

        StandInServer.Call call = server.received().stream()
                .filter(c -> c.task.equals("GetMyProfile")).findFirst().orElseThrow();
        // The token is the one SignedInApplication wrote into the user preferences, so this proves
        // the request reads it from there.
        assertEquals("tok-1001-layla", call.param("token"));
        assertEquals("Android", call.param("client_platform"));
        assertEquals("1.80.16", call.param("client_build_version"));
        // At least one Firebase app must have been set up during the start.
        assertFalse(com.google.firebase.FirebaseApp.getApps(driver.activity).isEmpty());
    }

    @Test
    public void a9_startRunsTheTemporaryFilesCleanup() {
        AppDriver driver = AppDriver.launch();
        androidx.work.WorkManager works = androidx.work.WorkManager.getInstance(driver.activity);
        driver.waitUntil(() -> {
            try {
                // An empty work list or a failed future becomes an AssertionError thrown out of
                // the condition instead of a false. The work can only run because
                // SignedInApplication sets the default process name.
                return works.getWorkInfosForUniqueWork("clearTemporaryFiles").get().get(0).getState() == androidx.work.WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void a6_everyRequestIsLoggedWithItsServiceAndTask() {
        AppDriver driver = AppDriver.launch();
        AppDatabase database = AppDatabase.Companion.getInstance(driver.activity);
        // Room is read off the main thread, as the log viewers do
        driver.waitUntil(() -> CompletableFuture.supplyAsync(() -> {
            // The profile request is among the first ones of a start, so only ids 1 to 5 are
            // scanned; the title has the form service/task.
            for (int id = 1; id <= 5; id++) {
                belrevia.core.utils.database.restlogging.JustRestRequests logged = database.justRestRequestsDao().findById(id);
                if (logged != null && logged.title.equals("MemberProfile/GetMyProfile")) return true;
            }
            return false;
        }).join());
    }

    @Test
    public void a6_quarantineAlertIsPublished() {
        StandInServer server = SignedInApplication.server();
        // The quarantine flag goes on the member's data before launch, so the start's profile
        // answer carries it.
        server.state().signedInMember().data.addProperty("quarantine", true);
        GlobalNewsDataSource news = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        List<Object> received = new ArrayList<>();
        // Subscribed before launch, so a news item published during the start reaches the list.
        news.observeNews().subscribe(received::add);

        AppDriver driver = AppDriver.launch();
        driver.waitUntil(() -> received.stream().anyMatch(n -> n instanceof QuarantineNews));
    }

    @Test
    public void a11_logoutClearsTheSessionAndKeepsTheLastMemberForReset() {
        BrateVanApplication app = ApplicationProvider.getApplicationContext();
        List<Object> received = new ArrayList<>();
        app.getGlobalNewsDataSource().observeNews().subscribe(received::add);

        BrateVanApplication.logout(true);

        // After logout the stored token is empty and the in-memory user is gone.
        assertTrue(BrateVanApplication.getUserPreferences().authToken().get().isEmpty());
        assertEquals(null, BrateVanApplication.getUserCommand().getUser());
        PersistentDataPreferences_ persistent = BrateVanApplication.getPersistentPreferences();
        // The persistent preferences keep the last member's id and name after logout; both come
        // from the record stored at onCreate.
        assertEquals(1001, (int) persistent.memberId().get());
        assertEquals("Layla", persistent.name().get());
        // LogoutEvent is a single instance, so contains finds it by that identity.
        assertTrue(received.contains(LogoutEvent.INSTANCE));
    }
}
