/*
 * Subclass that wires PollDetailsView to its layout. The constructor fills userCommand from the
 * application and registers this view on its own notifier. onFinishInflate inflates
 * view_poll_details once, which makes that notifier call onViewChanged. onViewChanged looks up the
 * views, attaches the three click handlers where those views exist, and calls setupList last,
 * after recyclerView has been assigned.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.presentation.common.views.IconButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_poll_details on the first onFinishInflate, binds the views and their clicks, then
 * sets up the answers list.
 */
public final class PollDetailsView_ extends PollDetailsView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PollDetailsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // The global notifier is swapped only for the registration and restored right after, so
        // this listener lands on this view's own notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        userCommand = BrateVanApplication.getUserCommand();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second call from inflating the layout's children again; the super call
        // still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_poll_details, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        removeAnswerButton = hasViews.internalFindViewById(R.id.remove_answer_button);
        additionalInfoText = hasViews.internalFindViewById(R.id.additional_info_text);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        View addAnswerButton = hasViews.internalFindViewById(R.id.add_answer_button);
        // Each handler is attached only if the layout has that view; a view that is missing stays
        // null and gets no click.
        if (removeAnswerButton != null) {
            removeAnswerButton.setOnClickListener(view -> notifyRemoveAnswer());
        }
        if (additionalInfoText != null) {
            additionalInfoText.setOnClickListener(view -> notifyAdditionalInfo());
        }
        if (addAnswerButton != null) {
            addAnswerButton.setOnClickListener(view -> notifyAddAnswer());
        }
        setupList();
    }
}
