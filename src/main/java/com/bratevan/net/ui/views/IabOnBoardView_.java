/*
 * Inflates view_iab_on_board_compact_item into IabOnBoardView and binds its icon and value views.
 * It has no constructor of its own, so the first onFinishInflate both registers the listener on
 * this view's notifier and inflates. It then notifies so onViewChanged sets the fields.
 */
package com.bratevan.net.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IabOnBoardView_ extends IabOnBoardView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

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
            // Registration happens before the inflate and the notify, so the callback is in place
            // when it is fired.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            View.inflate(getContext(), R.layout.view_iab_on_board_compact_item, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        iconImage = ((ImageView)hasviews.internalFindViewById(R.id.iconImageView));
        valueText = ((TextView)hasviews.internalFindViewById(R.id.valueTextView));
    }
}
