/*
 * Shared helpers of the settings tests. Some read the signed-in member and the requests the server
 * received. start opens a screen with an optional category extra, and waitFor polls the main
 * looper until a condition holds. The row helpers force a layout so that list rows exist to be
 * found and tapped. rowValue reads a named setting from the member's settings blocks.
 */
package com.bratevan.net.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratevan.net.SignedInApplication;

import org.parceler.Parcels;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import standin.StandInServer;
import standin.State;

/** Helpers of the settings tests: start a screen, wait for the server's answers, find list rows. */
final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    static State.Member member() {
        return SignedInApplication.server().state().signedInMember();
    }

    static long calls(String task) {
        // Counts every received request whose task matches, and returns 0 when there is none.
        return SignedInApplication.server().received().stream().filter(call -> call.task.equals(task)).count();
    }

    static <T extends Activity> T start(Class<T> activity, int category) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), activity);
        // 0 means no category, so the screen gets no settingCategoryModel extra.
        if (category != 0) {
            intent.putExtra("settingCategoryModel", Parcels.wrap(new SettingCategoryModel(category, null)));
        }
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // A 10-second deadline, checked before each round, turns a condition that never holds into
        // a test failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the paused main looper's clock forward 10 ms and runs the tasks due by
            // then. The sleep lets work on other threads progress. The final idle() runs whatever
            // was queued after the last check.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row whose title is the given text, once the list shows it (laid out anew, ready for a tap). */
    static View row(RecyclerView list, String title) {
        // findRow runs once more after the wait, so the returned view comes from a fresh layout.
        waitFor(() -> findRow(list, title) != null);
        return findRow(list, title);
    }

    private static View findRow(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The fixed 1080 by 4000 size makes the list create child views. Rows below 4000 px are
        // never found.
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(arab.dating.app.ahlam.net.R.id.title_text);
            // Children without a title_text view are skipped, and the first matching child is
            // returned.
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static String rowValue(State.Member member, String name) {
        // Walks each block's "blockSettings" rows and returns the value of the first row with this
        // name, or null if no row matches.
        for (com.google.gson.JsonElement block : member.data.getAsJsonArray("settings")) {
            for (com.google.gson.JsonElement row : block.getAsJsonObject().getAsJsonArray("blockSettings")) {
                if (row.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return row.getAsJsonObject().get("value").getAsString();
                }
            }
        }
        return null;
    }

    static StandInServer server() {
        return SignedInApplication.server();
    }
}
