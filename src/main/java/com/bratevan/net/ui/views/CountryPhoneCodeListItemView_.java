/*
 * Phone-code row that inflates its own layout and binds the flag, name and code views. create
 * constructs it and calls onFinishInflate, which inflates once and lets the notifier registered in
 * the constructor call onViewChanged.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryPhoneCodeListItemView_ extends CountryPhoneCodeListItemView
    implements HasViews,
    OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CountryPhoneCodeListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a row whose child views are already bound, ready for bindCode.
     */
    public static CountryPhoneCodeListItemView create(Context context) {
        CountryPhoneCodeListItemView_ instance = new CountryPhoneCodeListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped in only for the registration, then the previous one is
        // restored, so other views' notifiers are left alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_country_phone_code_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        flagIcon = hasViews.internalFindViewById(R.id.flag_icon_image);
        countryNameText = hasViews.internalFindViewById(R.id.country_name_text);
        countryCodeText = hasViews.internalFindViewById(R.id.country_code_text);
    }

}
