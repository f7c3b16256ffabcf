/*
 * Tests of the help hub and the new-inquiry form, run in `TabsHost`. The hub test follows its link
 * out and its button to the inquiry form. The form tests pick a subject from a dialog that loads
 * from the server, send an inquiry, and check that the dialog survives recreation. `dialog` finds
 * that dialog among the child fragments of the container's current screen.
 */
package com.bratevan.net.tabs;

import static com.bratevan.net.tabs.TabsHost.text;
import static com.bratevan.net.tabs.TabsHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.presentation.main.help.inquiry.NewInquiryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TabsTasks;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class HelpTest {
    /** The help hub speaks to a woman, links to its questions and answers, and its "write to support" opens a new inquiry. */
    @Test
    public void t4_helpHubOpensNewInquiry() {
        TabsHost host = TabsHost.open(Screens.INSTANCE.help());
        View root = host.getWindow().getDecorView();
        // The hub's title is the string written for a woman, matching the signed-in member.
        waitUntil(() -> text(root, host.getString(R.string.support_main_titles_send_message_f)) != null);
        root.findViewById(R.id.go_to_website_button).performClick();
        // The link leaves the app as an intent; `peek` waits for it without using it up, and the
        // next line then takes it.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("https://www.service.example/help/", shadowOf(host).getNextStartedActivity().getDataString());

        root.findViewById(R.id.send_message_button).performClick();
        // The button navigates through the router, so the container's fragment changes type.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(TabsHost.CONTAINER) instanceof NewInquiryFragment);
    }

    /** A subject from the server and a message make an inquiry the stand-in keeps. */
    @Test
    public void t5_sendInquiry() {
        TabsHost host = TabsHost.open(Screens.INSTANCE.newInquiry());
        View root = host.getWindow().getDecorView();
        View send = root.findViewById(R.id.send_button);
        // Send starts disabled, with no subject chosen and no message written.
        assertTrue(!send.isEnabled());
        // The screen is covered while the subjects load, as a user waits for them.
        waitUntil(() -> !root.findViewById(R.id.block_layer).isShown());

        // Opens the subject list as a dialog in the form's child fragments.
        root.findViewById(R.id.complaint_value_text_view).performClick();
        waitUntil(() -> dialog(host) != null && text(dialog(host).requireView(), "My profile") != null);
        ((View) text(dialog(host).requireView(), "My profile").getParent()).performClick();
        waitUntil(() -> text(root, "My profile") != null);

        ((EditText) root.findViewById(R.id.message_edit_text)).setText("I can't change my photo.");
        // Send turns on only when both a subject and a message are set.
        waitUntil(send::isEnabled);
        send.performClick();

        JsonArray inquiries = TabsTasks.data(SignedInApplication.server()).getAsJsonArray("inquiries");
        waitUntil(() -> inquiries.size() == 1);
        JsonObject inquiry = inquiries.get(0).getAsJsonObject();
        assertEquals("2", inquiry.get("subjectId").getAsString());
        assertEquals("I can't change my photo.", inquiry.get("message").getAsString());
        // No email was typed in this test, so the inquiry's email is filled in by the app itself.
        assertEquals("layla@mail.example", inquiry.get("email").getAsString());
    }

    /** The subject list open when the screen is recreated, as on a rotation, comes back. */
    @Test
    public void t5_subjectListAfterRecreation() {
        TabsHost host = TabsHost.open(Screens.INSTANCE.newInquiry());
        View root = host.getWindow().getDecorView();
        waitUntil(() -> !root.findViewById(R.id.block_layer).isShown());
        root.findViewById(R.id.complaint_value_text_view).performClick();
        waitUntil(() -> dialog(host) != null && text(dialog(host).requireView(), "My profile") != null);

        // The same controller is recreated, and the dialog must be found again in the new
        // instance's fragments.
        TabsHost recreated = TabsHost.recreateHost();
        // The container is checked for a fragment first, since `dialog` would throw on an empty
        // container.
        waitUntil(() -> recreated.getSupportFragmentManager().findFragmentById(TabsHost.CONTAINER) != null
            && dialog(recreated) != null && text(dialog(recreated).requireView(), "My profile") != null);
    }

    /**
     * Returns null while no dialog with this tag exists, but throws if the container holds no
     * fragment.
     */
    private static DialogFragment dialog(TabsHost host) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentById(TabsHost.CONTAINER)
            .getChildFragmentManager().findFragmentByTag("SelectableListDialogFragment");
    }
}
