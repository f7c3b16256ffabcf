/*
 * Subclass of ExpandableHeightListView that, using the AndroidAnnotations view API, inflates
 * view_expandable_height_list into itself and then binds the warning text field. The constructor
 * registers this view as a listener on its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier, which calls onViewChanged to look up the child by id.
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

public final class ExpandableHeightListView_
        extends ExpandableHeightListView
        implements HasViews, OnViewChangedListener
{
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ExpandableHeightListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initNotifier();
    }

    private void initNotifier() {
        // replaceNotifier makes this instance's notifier the current one, so the static register
        // call lands on it. The old notifier is then put back, so views built afterwards register
        // on theirs and not on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen only on the first call, while
        // super.onFinishInflate still runs every time.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_expandable_height_list, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
            super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        warningTextView = (TextView) hasViews.internalFindViewById(R.id.warning_text_view);
    }
}
