package com.bratevan.net.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratevan.net.SignedInApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.State;

/** Helpers of the services' tests: the signed-in member and waiting for answers. */
final class ServicesTestSupport {
    private ServicesTestSupport() {
    }

    static State.Member member() {
        return SignedInApplication.server().state().signedInMember();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
