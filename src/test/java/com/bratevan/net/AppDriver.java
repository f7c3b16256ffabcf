package com.bratevan.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bratevan.net.impl.presentation.AppActivity;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import arab.dating.app.ahlam.net.R;
import standin.StandInServer;

/**
 * Drives the app as its user does (tests and the start command): starts AppActivity, waits for the
 * stand-in's answers, taps drawer items, prints the screen and saves screenshots.
 */
public final class AppDriver {
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;

    private AppDriver(ActivityController<AppActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The test's Compose rule: Compose screens recompose on its clock, a frame per step. */
    public static androidx.compose.ui.test.junit4.ComposeTestRule compose;

    public static androidx.compose.ui.test.junit4.ComposeTestRule composeRule() {
        compose = androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt.createEmptyComposeRule();
        return compose;
    }

    /** Launches the launcher activity (by the package's launch intent, or the given one) and waits for its first screen. */
    public static AppDriver launch(android.content.Intent intent) {
        if (compose != null) compose.getMainClock().setAutoAdvance(false);
        if (intent == null) {
            android.content.Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent);
        AppDriver driver = new AppDriver(controller.setup());
        driver.waitUntil(() -> driver.activity.getNavigationReady() && !driver.activity.getFragmentBackStack().isEmpty());
        driver.idle(300);
        return driver;
    }

    public static AppDriver launch() {
        return launch(null);
    }

    public StandInServer server() {
        return SignedInApplication.server();
    }

    /** Runs the main looper and gives the app's background work time, until condition holds (at most 10 s). */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            sleep(20);
        }
    }

    /**
     * One frame of the main looper. Compose state written outside composition is applied here:
     * Compose's own apply loop runs only in the first Robolectric test of a JVM.
     */
    private static void step() {
        androidx.compose.runtime.snapshots.Snapshot.Companion.sendApplyNotifications();
        if (compose != null) compose.getMainClock().advanceTimeByFrame();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Lets the app work for a while (network answers, animations). */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(20);
        }
        step();
    }

    /** Opens the drawer and taps an item of it. */
    public void openDrawerItem(int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle(50);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle(300);
    }

    public Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen's text, for checks: every visible TextView's text, one per line. */
    public String visibleText() {
        StringBuilder out = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (String text : ComposeText.composeTexts(view)) out.append(text).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }

    /** Prints the visible view tree with texts and ids. */
    public void printViewTree() {
        print(activity.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? safeName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + " " + view.getWidth() + "x" + view.getHeight());
        for (String composed : ComposeText.composeTexts(view)) System.out.println(indent + "  (compose) \"" + composed + "\"");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private String safeName(int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }

    /** Saves target/screenshots/name.png of the window. */
    public File screenshot(String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
