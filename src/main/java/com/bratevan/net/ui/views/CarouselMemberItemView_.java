/*
 * Carousel item that inflates its own layout and fills the parent's view fields. The constructor
 * registers this view with its own notifier. Inflation then fires onViewChanged, which looks up
 * each child by id and calls setupAvatar.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarouselMemberItemView_ extends CarouselMemberItemView
    implements HasViews,
    OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CarouselMemberItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code is not inflated from XML, so onFinishInflate is called here to create
     * the children before the view is returned.
     */
    public static CarouselMemberItemView create(Context context) {
        CarouselMemberItemView_ instance = new CarouselMemberItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this view's own only long enough to register,
        // then restored, so the registration lands only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void setHighlighted(final boolean value) {
        // Runs the parent's update through UiThreadExecutor with no delay, so the avatar load
        // callback and any other caller change views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CarouselMemberItemView_.super.setHighlighted(value);
            }

        }, 0L);

    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate is also called by
        // the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rounded_member_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        avatarImage = hasViews.internalFindViewById(R.id.member_avatar_image);
        nameText = hasViews.internalFindViewById(R.id.name_text);
        photoCount = hasViews.internalFindViewById(R.id.count_photo);
        gradient = hasViews.internalFindViewById(R.id.gradient);
        favoriteIcon = hasViews.internalFindViewById(R.id.is_favorite_icon);
        setupAvatar();
    }

}
