package com.bratevan.net.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratevan.net.SignedInApplication;

import java.util.function.BooleanSupplier;

import standin.State;

/** Shared steps of the My profile tests. */
final class UiTestSupport {
    private UiTestSupport() {
    }

    /** A device has an Android id (the app's requests carry an id made from it). */
    static void setUpDevice() {
        android.provider.Settings.Secure.putString(
                androidx.test.core.app.ApplicationProvider.getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5e2b7c19a04d3f68");
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts a screen; closeAll ends it after the test, so nothing it left running reaches the next test. */
    static <T extends android.app.Activity> T start(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        // the main host's first screen comes from its store; a test's screen goes over it
        if (controller.get() instanceof com.bratevan.net.impl.presentation.AppActivity) {
            com.bratevan.net.impl.presentation.AppActivity host = (com.bratevan.net.impl.presentation.AppActivity) controller.get();
            waitFor(() -> host.getNavigationReady() && !host.getFragmentBackStack().isEmpty());
        }
        return controller.get();
    }

    /** Recreates a started screen, as a rotation does, and gives its new instance. */
    static android.app.Activity recreate(android.app.Activity screen) {
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            if (controller.get() == screen) return controller.recreate().get();
        }
        throw new IllegalArgumentException("not started: " + screen);
    }

    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static State.Member member() {
        return SignedInApplication.server().state().signedInMember();
    }

    static long calls(String task) {
        return SignedInApplication.server().received().stream().filter(call -> call.task.equals(task)).count();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on a phone-sized screen, so lists make their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static int childCount(ViewGroup group) {
        layout(group.getRootView());
        return group.getChildCount();
    }
}
