/*
 * Exercises the About screen through its rows. Choosing a unit system there reaches the server's
 * user record, the application's user command and the About row's label. Picking an entry in the
 * theme menu switches the night mode and the stored theme. The developer screen's ad debug switch
 * keeps its state in a new instance, and its request-log row starts the logging activity. Every
 * screen after the first is built from the intent the tap recorded, because Robolectric only
 * records that intent and does not launch the activity.
 */
package com.bratevan.net.settings;

import static com.bratevan.net.settings.SettingsTestSupport.member;
import static com.bratevan.net.settings.SettingsTestSupport.row;
import static com.bratevan.net.settings.SettingsTestSupport.start;
import static com.bratevan.net.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.data.settings.about.AboutAppDataStore;
import com.bratevan.net.presentation.settings.about.AboutAppActivity_;
import com.bratevan.net.ui.activities.settings.SettingsCheckboxActivity_;
import com.bratevan.net.ui.activities.settings.SettingsDeveloperActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class AboutAppTest {

    /**
     * Finds the row container by its id, then its value_text child.
     */
    private static String shown(AboutAppActivity_ about, int row) {
        return ((TextView) about.findViewById(row).findViewById(R.id.value_text)).getText().toString();
    }

    @Test
    public void s7_unitsChosenFromAbout() {
        // Category 0 makes start() add no extra.
        AboutAppActivity_ about = start(AboutAppActivity_.class, 0);
        // Waits for the label to load before tapping, so the tap acts on a loaded row.
        waitFor(() -> shown(about, R.id.settings_metric).equals("Metric (cm, kg, km)"));
        about.findViewById(R.id.settings_metric).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        SettingsCheckboxActivity_ units = Robolectric.buildActivity(SettingsCheckboxActivity_.class, next).setup().get();
        row(units.findViewById(R.id.recycler_view), "British (ft, lb, mi)").performClick();
        // Three waits in sequence: first the server's user record, then the app-level units. The
        // screen must already be finishing once the server holds the value.
        waitFor(() -> member().user.get("units").getAsString().equals("british"));
        assertTrue(units.isFinishing());
        waitFor(() -> "british".equals(BrateVanApplication.getUserCommand().getUnits()));
        // The label updates on the first About screen, which stayed open the whole time.
        waitFor(() -> shown(about, R.id.settings_metric).equals("British (ft, lb, mi)"));
    }

    @Test
    public void s8_themeChange() {
        AboutAppActivity_ about = start(AboutAppActivity_.class, 0);
        // The version text is used as a sign that the screen has loaded.
        waitFor(() -> ((TextView) about.findViewById(R.id.version_text)).getText().toString().equals("Version 1.1"));
        about.findViewById(R.id.settings_app_theme).performClick();
        waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("AppThemeMenuListDialogFragment") != null);
        DialogFragment menu = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("AppThemeMenuListDialogFragment");
        ListView items = menu.requireView().findViewById(R.id.list_view);
        // getView with no convertView inflates a fresh row for position 1, and its root_layout
        // carries the click. The assertions expect this entry to give dark mode.
        items.getAdapter().getView(1, null, items).findViewById(R.id.root_layout).performClick();
        waitFor(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        // The stored theme is read back through the main component's data store, not the screen.
        AboutAppDataStore.AppTheme stored = BrateVanApplication.getComponentsManager().getMainComponent().aboutAppDataStore().getAppTheme();
        assertEquals(AboutAppDataStore.AppTheme.Dark.INSTANCE, stored);
    }

    @Test
    public void s10_developerSettings() {
        AboutAppActivity_ about = start(AboutAppActivity_.class, 0);
        about.findViewById(R.id.settings_developer).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        SettingsDeveloperActivity_ developer = Robolectric.buildActivity(SettingsDeveloperActivity_.class, next).setup().get();
        assertEquals("Developer settings", ((androidx.appcompat.widget.Toolbar) developer.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = developer.findViewById(R.id.recycler_view);
        row(list, "Ad debug mode").performClick();
        // Asserted with no wait, so the click must write the preference before performClick
        // returns.
        assertTrue(BrateVanApplication.getPersistentPreferences().applovinDebugMode().get());
        row(list, "Request log").performClick();
        assertEquals("com.bratevan.net.presentation.settings.developer.restlogging.RequestLoggingActivity",
                shadowOf(developer).getNextStartedActivity().getComponent().getClassName());

        // Reuses the same intent to build a second instance, whose switch must show the stored
        // value.
        SettingsDeveloperActivity_ again = Robolectric.buildActivity(SettingsDeveloperActivity_.class, next).setup().get();
        CompoundButton debug = row(again.findViewById(R.id.recycler_view), "Ad debug mode").findViewById(R.id.switch_view);
        assertTrue(debug.isChecked());
    }
}
