package com.bratevan.net;

import android.content.Intent;
import android.net.Uri;

import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import arab.dating.app.ahlam.net.R;

/**
 * The start command's run (see RunApp; surefire leaves it out by its name): the app as its signed-in
 * member starts it, against the server stand-in. Prints what shows and saves
 * target/screenshots/start.png; with app.open set, then opens a drawer item ("drawer:settings") or
 * a deep link ("link:https://...") and saves target/screenshots/open.png too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Rule
    public ComposeTestRule compose = AppDriver.composeRule();

    @Test
    public void launch() {
        String open = System.getProperty("app.open", "start");
        AppDriver driver = open.startsWith("link:")
                ? AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(open.substring(5))))
                : AppDriver.launch();
        driver.idle(1000);
        System.out.println("== start screen: " + driver.currentFragment());
        driver.printViewTree();
        System.out.println("screenshot: " + driver.screenshot("start").getAbsolutePath());
        if (open.startsWith("drawer:")) {
            String item = "drawer_" + open.substring(7);
            int id = driver.activity.getResources().getIdentifier(item, "id", driver.activity.getPackageName());
            if (id == 0) throw new IllegalArgumentException("no drawer item " + item);
            driver.openDrawerItem(id);
            driver.idle(1500);
            System.out.println("== opened " + item + ": " + driver.currentFragment());
            driver.printViewTree();
            System.out.println("screenshot: " + driver.screenshot("open").getAbsolutePath());
        }
    }
}
