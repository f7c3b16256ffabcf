/*
 * Completes PhotoCarouselView by inflating view_photo_carousel on the first onFinishInflate,
 * binding the pager, counter text and progress bar, and then calling setupPager. The constructor
 * registers this view on its own view-change notifier, swapping the previous notifier out and
 * back, and onFinishInflate fires it after inflation.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoCarouselView_ extends PhotoCarouselView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoCarouselView_(Context context, AttributeSet attrs) {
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
        // Guards against inflating the layout twice if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_photo_carousel, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        photoCounterText = (TextView) hasViews.internalFindViewById(R.id.photo_counter_text);
        loadingProgressBar = (DotProgressBar) hasViews.internalFindViewById(R.id.pogress_bar);
        // setupPager comes after binding because it uses viewPager.
        setupPager();
    }
}
