/*
 * Completes GiftsItemView by inflating view_gifts_item into it and binding the six child fields
 * that bind relies on. Instances come from build, which calls onFinishInflate itself because a
 * view created in code gets no inflation callback. That first call inflates the layout and fires
 * this view's notifier. The listener registered in the constructor then runs onViewChanged, which
 * looks up each child by id.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.AvatarSwitcherView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftsItemView_ extends GiftsItemView
        implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public GiftsItemView_(Context context) {
        super(context);
        init();
    }

    public static GiftsItemView build(Context context) {
        GiftsItemView_ instance = new GiftsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Register on this view's own notifier, then restore whatever notifier was current before,
        // so the swap stays local to this instance.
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
        // Inflate and bind only on the first call; later calls go straight to super.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_gifts_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        giftImage = (AppCompatImageView) hasViews.internalFindViewById(R.id.gift_image);
        avatarView = (AvatarSwitcherView) hasViews.internalFindViewById(R.id.avatar_view);
        nameText = (TextView) hasViews.internalFindViewById(R.id.name_text);
        locationText = (TextView) hasViews.internalFindViewById(R.id.location_text);
        lastVisitText = (TextView) hasViews.internalFindViewById(R.id.last_visit_text);
        boldTitleText = (TextView) hasViews.internalFindViewById(R.id.member_is_bold_title_text);
    }

}
