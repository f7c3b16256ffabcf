/*
 * Builds a gift item row in code. On its first finish-inflate, the view inflates its own layout
 * into itself. It then looks up the gift image and coin text children and stores them in the
 * parent class's fields.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendGiftItemView_ extends SendGiftItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public SendGiftItemView_(Context context) {
        super(context);
        init();
    }

    /**
     * Calls onFinishInflate by hand, because a view created with new is never inflated from XML;
     * without this call the children and their fields would stay unset.
     */
    public static SendGiftItemView createView(Context context) {
        SendGiftItemView_ instance = new SendGiftItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swaps in this view's own notifier just long enough to register the view as its listener,
        // then restores the previous one so the static current notifier is left as it was.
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
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_send_gift_item, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.giftImageView = (AppCompatImageView) hasViews.internalFindViewById(R.id.gift_image);
        this.coinsGiftText = (TextView) hasViews.internalFindViewById(R.id.coins_gift_text);
    }
}
