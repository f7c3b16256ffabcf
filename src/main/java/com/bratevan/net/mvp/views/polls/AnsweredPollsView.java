/*
 * The answered-polls list view, which adds nothing to PollsListView.
 */
package com.bratevan.net.mvp.views.polls;

public interface AnsweredPollsView extends PollsListView {
}
