/*
 * Completes ItemFilterView. After XML inflation the framework calls onFinishInflate, which on the
 * first call inflates view_item_filter into this view and fires the notifier registered in the
 * constructor. onViewChanged then looks up both dividers, the icon, the label and value texts, the
 * arrow and the switch. Only after all seven are bound does it hand control to the superclass's
 * initViews.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemFilterView_ extends ItemFilterView
        implements HasViews, OnViewChangedListener
{
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ItemFilterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initNotifier();
    }

    private void initNotifier() {
        // The notifier swap is undone at once, so only this view is registered on its own
        // notifier.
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
            View.inflate(getContext(), R.layout.view_item_filter, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The two dividers are kept as plain Views, without a cast.
        dividerAbove = hasViews.internalFindViewById(R.id.divider_above);
        dividerBelow = hasViews.internalFindViewById(R.id.divider_below);
        itemIcon = (ImageView) hasViews.internalFindViewById(R.id.item_ico);
        labelFromText = (TextView) hasViews.internalFindViewById(R.id.label_from_text);
        valueFromText = (TextView) hasViews.internalFindViewById(R.id.value_from_text);
        arrowImage = (ImageView) hasViews.internalFindViewById(R.id.arrow_image);
        switchCompat = (SwitchCompat) hasViews.internalFindViewById(R.id.switch_compat_item_filter_view);
        // initViews runs last, once every field it may use has been set.
        initViews();
    }
}
