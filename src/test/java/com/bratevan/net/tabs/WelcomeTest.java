/*
 * Test of the three welcome steps, driven in `TabsHost`. It fills the location, the target chosen
 * through a picker activity and the greeting. Then it checks what the server stored for the
 * member. The same Next button advances each step and sends the answers from the last one.
 */
package com.bratevan.net.tabs;

import static com.bratevan.net.tabs.TabsHost.text;
import static com.bratevan.net.tabs.TabsHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.main.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.TabsTasks;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class WelcomeTest {
    /** Where I live, whom I look for (Next waits for it) and where (by name), a greeting; Finish sends them all. */
    @Test
    public void t8_welcomeSteps() {
        TabsHost host = TabsHost.open(Screens.INSTANCE.mainWelcome());
        View root = host.getWindow().getDecorView();
        // The first step is shown at once, with the location already filled in.
        assertNotNull(text(root, "Step 1 of 3"));
        assertNotNull(text(root, "Amman"));

        View next = root.findViewById(R.id.nextButton);
        next.performClick();
        // The location is searched for only under the location row of step 2.
        waitUntil(() -> text(root, "Step 2 of 3") != null && text(root.findViewById(R.id.location_item), "Amman") != null);
        // On step 2, Next stays disabled until a target is chosen.
        assertFalse(next.isEnabled());

        root.findViewById(R.id.look_target_item).performClick();
        ShadowActivity shadow = shadowOf(host);
        // No picker actually runs: the test takes the intent that was started for a result and
        // answers it itself.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The screen reads the chosen ids and the title from these extras.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent()
            .putExtra("result_values", new String[]{"1"}).putExtra("result_title", "Man"));
        waitUntil(() -> text(root, "Man") != null);
        assertTrue(next.isEnabled());

        next.performClick();
        waitUntil(() -> text(root, "Step 3 of 3") != null && text(root, "Hi! Your profile caught my eye.") != null);
        // On the last step, the same button finishes the flow and sends the answers.
        next.performClick();

        JsonObject saved = TabsTasks.data(SignedInApplication.server()).getAsJsonObject("welcome");
        waitUntil(() -> saved.has("1001") && saved.getAsJsonObject("1001").has("completed")
            && saved.getAsJsonObject("1001").has("lookTarget"));
        // The id sent in the picker result is stored as the target.
        assertEquals("1", saved.getAsJsonObject("1001").get("lookTarget").getAsString());
        assertEquals("Hi! Your profile caught my eye.", saved.getAsJsonObject("1001").get("greetingPhrase").getAsString());
    }
}
