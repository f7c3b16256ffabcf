package com.bratevan.net;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs LaunchApp under Robolectric outside surefire. Its argument says
 * what to open after the start: "start" (nothing), "drawer:&lt;item&gt;" or "link:&lt;url&gt;".
 */
public final class RunApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.open", args[0]);
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
