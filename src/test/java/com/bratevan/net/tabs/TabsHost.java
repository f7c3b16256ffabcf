package com.bratevan.net.tabs;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import belrevia.core.utils.presentation.common.BelreviaActivityBase;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.github.terrakok.cicerone.Router;
import com.github.terrakok.cicerone.Screen;
import com.github.terrakok.cicerone.androidx.AppNavigator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test host: an activity whose container is driven by the app's router, as the main host does.
 */
public class TabsHost extends BelreviaActivityBase {
    static final int CONTAINER = View.generateViewId();
    static android.app.Activity current;
    private static ActivityController<TabsHost> controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        component().getNavigatorHolder().setNavigator(new AppNavigator(this, CONTAINER));
    }

    @Override
    protected void onPause() {
        component().getNavigatorHolder().removeNavigator();
        super.onPause();
    }

    static AppComponent component() {
        return (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
    }

    static Router router() {
        return component().getRouter();
    }

    /** Starts the host and opens screen in it. */
    static TabsHost open(Screen screen) {
        // The device id sent with every request is built from the Android id, which a test device lacks.
        android.provider.Settings.Secure.putString(BrateVanApplication.getInstance().getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID, "tabs-test-device");
        // The screens' scope holders are static: a feature kept from an earlier test's application goes first.
        com.bratevan.net.di.featuresscope.help.HelpScopedComponent.INSTANCE.deleteScope();
        com.bratevan.net.di.featuresscope.help.newinquiry.NewInquiryScopedComponent.INSTANCE.release();
        com.bratevan.net.di.featuresscope.gifts.GiftsScopedComponent.INSTANCE.release();
        com.bratevan.net.di.featuresscope.gameofsympathy.GameOfSympathyScopedComponent.INSTANCE.release();
        com.bratevan.net.di.featuresscope.guests.GuestsScopedComponent.INSTANCE.destroy();
        controller = Robolectric.buildActivity(TabsHost.class).setup();
        current = controller.get();
        router().newRootScreen(screen);
        idle();
        return controller.get();
    }

    /** Recreates the host, as a rotation does, and gives its new instance. */
    static TabsHost recreateHost() {
        current = controller.recreate().get();
        idle();
        return (TabsHost) current;
    }

    /** Runs the main looper's due tasks, at most a few hundred (an endless animation keeps adding frames). */
    static void idle() {
        org.robolectric.shadows.ShadowPausedLooper looper = org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the main looper until condition holds (requests to the stand-in run on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder shown = new StringBuilder();
        if (current != null) for (TextView view : texts(current.getWindow().getDecorView())) shown.append(view.isShown() ? "" : "(hidden)").append(view.getText()).append(" | ");
        for (standin.StandInServer.Call call : com.bratevan.net.SignedInApplication.server().received()) shown.append("\n CALL ").append(call.service).append('/').append(call.task).append(' ').append(call.params.get("memberId"));
        throw new AssertionError("timed out; texts: " + shown);
    }

    /** The visible text views under root, in order. */
    static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static TextView text(View root, String text) {
        for (TextView view : texts(root)) {
            if (view.isShown() && text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
