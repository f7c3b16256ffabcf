/*
 * Inflates view_horizontal_members_carousel into HorizontalMembersCarouselView once, on the first
 * onFinishInflate, then fires its notifier so onViewChanged binds the title and recycler views.
 * The constructor registers this view on that notifier and leaves the previously current one in
 * place for other views.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalMembersCarouselView_ extends HorizontalMembersCarouselView
        implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public HorizontalMembersCarouselView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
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
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_horizontal_members_carousel, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initViews is called only after both fields are set because it uses titleView and
        // recyclerView. styleResId was already read by the superclass constructor.
        titleView = (TextView) hasViews.internalFindViewById(R.id.title_text_view);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        initViews();
    }

}
