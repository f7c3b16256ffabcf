/*
 * Inflates view_poll_answer_matches into PollAnswerMatchesView on the first onFinishInflate, then
 * binds the poll title, the answer title and the members carousel. Clicks on the answer title call
 * notifyClick, which passes them on to the listener set on the view. The constructor puts this
 * view on its own notifier and restores the previous one, and onFinishInflate fires that notifier
 * once the children exist.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PollAnswerMatchesView_ extends PollAnswerMatchesView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PollAnswerMatchesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from adding a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_poll_answer_matches, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pollTitleText = (TextView) hasViews.internalFindViewById(R.id.send_message_title_text_view);
        answerTitleText = (TextView) hasViews.internalFindViewById(R.id.text_view_3);
        membersCarousel = (HorizontalMembersCarouselView) hasViews.internalFindViewById(R.id.horizontal_members_carousel_view);
        // When the layout has no text_view_3, the click hookup is skipped.
        View _view_text_view_3 = answerTitleText;
        if (_view_text_view_3 != null) {
            _view_text_view_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClick();
                }
            });
        }
    }
}
