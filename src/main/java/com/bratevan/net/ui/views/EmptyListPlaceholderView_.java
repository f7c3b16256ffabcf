/*
 * Placeholder view created from XML with attributes. It registers with its own notifier in the
 * constructor, inflates its layout once in onFinishInflate, and then binds the image, title and
 * message views.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyListPlaceholderView_ extends EmptyListPlaceholderView
    implements HasViews,
    OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyListPlaceholderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout a second time if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_empty_list_placeholder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        placeholderImage = hasViews.internalFindViewById(R.id.placeholder_image);
        titleText = hasViews.internalFindViewById(R.id.placeholder_title);
        messageText = hasViews.internalFindViewById(R.id.placeholder_message);
        // Runs only after the three views are bound, since setType writes to them; this is where
        // the XML type first shows.
        refreshType();
    }

}
