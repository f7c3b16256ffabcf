/*
 * Builds a GeoRegionItemView whose children come from view_geo_region_item and binds its value
 * text and right arrow image. Code creates it through build, which constructs the instance and
 * then calls onFinishInflate by hand, because no XML inflation runs to trigger it. The constructor
 * has already registered the view on its own notifier. That first call inflates the layout and
 * notifies, so onViewChanged fills both fields before build returns the instance.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeoRegionItemView_ extends GeoRegionItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public GeoRegionItemView_(Context context) {
        super(context);
        init();
    }

    public static GeoRegionItemView build(Context context) {
        GeoRegionItemView_ instance = new GeoRegionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swap in this view's notifier only long enough to register on it, then restore the
        // previous one.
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
        // Without this guard a second call would add the layout's children to this view again.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_geo_region_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        valueText = (TextView) hasViews.internalFindViewById(R.id.value_item);
        rightArrowImage = (ImageView) hasViews.internalFindViewById(R.id.right_arrow_image);

    }
}
