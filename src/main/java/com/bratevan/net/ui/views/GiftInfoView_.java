/*
 * Binds GiftInfoView to its view_gift_info layout. The first onFinishInflate inflates the layout
 * into this view, creates and registers a notifier, then fires it so onViewChanged looks up the
 * root layout, title, location text and avatar image by id. The notifier is created here rather
 * than in a constructor, so viewChangedNotifier stays null until that first call.
 */
package com.bratevan.net.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftInfoView_ extends GiftInfoView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated;
    private OnViewChangedNotifier viewChangedNotifier;

    @Override
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate()
    {
        if (!this.inflated)
        {
            this.inflated = true;
            View.inflate(getContext(), R.layout.view_gift_info, this);
            this.viewChangedNotifier = new OnViewChangedNotifier();
            // The listener is registered on the new notifier alone, and the previous current
            // notifier is restored right after. Notification comes only after registration, so the
            // callback is in place when fired.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // rootLayout is kept as a plain View, with no cast.
        rootLayout = hasviews.internalFindViewById(R.id.root_layout);
        titleText = ((TextView)hasviews.internalFindViewById(R.id.title_gift));
        locationText = ((TextView)hasviews.internalFindViewById(R.id.location_text));
        avatarImage = ((AppCompatImageView)hasviews.internalFindViewById(R.id.avatar_image));
    }
}
