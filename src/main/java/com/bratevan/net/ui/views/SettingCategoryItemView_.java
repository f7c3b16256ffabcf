/*
 * Builds a settings category row. On its first finish-inflate, the view inflates the category
 * layout into itself, then binds the icon and name children to the parent class's fields through
 * its own notifier.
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

public final class SettingCategoryItemView_ extends SettingCategoryItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public SettingCategoryItemView_(Context context) {
        super(context);
        init();
    }

    public static SettingCategoryItemView createView(Context context) {
        SettingCategoryItemView_ instance = new SettingCategoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag makes the layout load only once, so a repeated onFinishInflate call
        // adds no second copy of the children.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_item_setting_category, this);
            // Fires onViewChanged with this view, so the lookups run only after the children
            // exist.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both casts assume the layout's ids name an ImageView and a TextView; a missing id leaves
        // the field null.
        this.iconImageView = (ImageView) hasViews.internalFindViewById(R.id.icon_image_view);
        this.categoryNameText = (TextView) hasViews.internalFindViewById(R.id.category_name_text);
    }
}
