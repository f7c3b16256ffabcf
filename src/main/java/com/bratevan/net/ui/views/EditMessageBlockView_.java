/*
 * Edit-message banner that inflates its layout into itself and binds the title text and close
 * button from it.
 */
package com.bratevan.net.ui.views;

import android.view.View;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditMessageBlockView_ extends EditMessageBlockView
    implements HasViews,
    OnViewChangedListener {

    private boolean alreadyInflated_;

    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeated onFinishInflate neither inflates nor registers again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_edit_message_block, this);
            // Registration happens here, after inflating, rather than in a constructor. The static
            // notifier is swapped in only for the registration and then restored, and
            // notifyViewChanged then calls onViewChanged straight away.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = hasViews.internalFindViewById(R.id.message_edit_title_text_view);
        closeButton = hasViews.internalFindViewById(R.id.close_button);

    }

}
