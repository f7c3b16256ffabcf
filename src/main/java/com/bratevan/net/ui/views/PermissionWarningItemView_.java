/*
 * Fills PermissionWarningItemView with view_permission_warning_item on the first onFinishInflate,
 * binds its title, description and allow button, forwards allow-button clicks to onAllowClick and
 * finishes by calling initContent. The constructor registers this view on its own notifier and
 * restores the previous notifier afterwards. onFinishInflate fires that notifier once the children
 * exist.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermissionWarningItemView_ extends PermissionWarningItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PermissionWarningItemView_(Context context, AttributeSet attrs) {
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
        // The flag keeps a repeated onFinishInflate from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_permission_warning_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.title_text_view);
        descriptionTextView = (TextView) hasViews.internalFindViewById(R.id.description_text_view);
        allowButton = (AppCompatButton) hasViews.internalFindViewById(R.id.allow_button);
        View _view_allow_button = allowButton;
        // A missing allow_button leaves clicks unwired instead of throwing.
        if (_view_allow_button != null) {
            _view_allow_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAllowClick();
                }
            });
        }
        // initContent is called only after all three fields are assigned.
        initContent();
    }
}
