package com.bratevan.net.tabs;

import static com.bratevan.net.tabs.TabsHost.text;
import static com.bratevan.net.tabs.TabsHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.presentation.main.polls.PollDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TabsTasks;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PollsTest {
    /**
     * The polls hub opens the next unanswered poll; an answer is stored and the members who gave it
     * appear; back on the hub, once refreshed, the poll has left the new ones.
     */
    @Test
    public void t6_answerPollAndSeeSameAnswerMembers() {
        TabsHost host = TabsHost.open(Screens.INSTANCE.polls());
        View root = host.getWindow().getDecorView();
        waitUntil(() -> text(root, "A quiet cafe") != null);
        assertNotNull(text(root, "Where would you go on a first date?"));

        ((View) text(root, "A quiet cafe").getParent()).performClick();
        waitUntil(() -> root.findViewById(R.id.poll_answer_matches_view).isShown());
        assertEquals(11, TabsTasks.data(SignedInApplication.server()).getAsJsonObject("pollAnswers")
            .getAsJsonObject("1001").get("1").getAsInt());
        waitUntil(() -> text(root, "Omar, 31") != null && text(root, "Karim, 29") != null);

        TabsHost.router().exit();
        waitUntil(() -> !(host.getSupportFragmentManager().findFragmentById(TabsHost.CONTAINER) instanceof PollDetailsFragment));
        // The list shows what it loaded before; a pull to refresh loads it anew.
        ((SwipeRefreshLayout.OnRefreshListener) host.getSupportFragmentManager().findFragmentById(TabsHost.CONTAINER)
            .getChildFragmentManager().findFragmentById(R.id.container_fragment)).onRefresh();
        waitUntil(() -> text(root, "Where would you go on a first date?") == null);
        assertNotNull(text(root, "Morning person or night owl?"));
    }
}
