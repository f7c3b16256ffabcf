/*
 * Builds the gift confirmation view in code and binds its children. build constructs the view and
 * calls onFinishInflate, which inflates view_send_gift_confirm into it once and then has its own
 * notifier call onViewChanged. onViewChanged looks up the seven child views by id and stores them
 * in the superclass's fields, so those fields are set only after onFinishInflate has run.
 */
package com.bratevan.net.ui.views.sendgiftdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_send_gift_confirm into itself and binds its views.
 */
public final class SendGiftConfirmView_ extends SendGiftConfirmView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public SendGiftConfirmView_(Context context) {
        super(context);
        // Swaps in this view's notifier so the static register call adds the listener to it, then
        // restores the previous notifier for whatever was being built before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SendGiftConfirmView build(Context context) {
        SendGiftConfirmView_ instance = new SendGiftConfirmView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding a second copy of
        // its children.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_send_gift_confirm, this);
            // Binding runs only after inflation, because the ids must already be in this view's
            // tree.
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a view of another type makes
        // its cast throw.
        titleText = (TextView) hasViews.internalFindViewById(R.id.title_text);
        recipientImage = (ImageView) hasViews.internalFindViewById(R.id.recipient_image);
        giftImage = (ImageView) hasViews.internalFindViewById(R.id.gift_image);
        priceText = (TextView) hasViews.internalFindViewById(R.id.price_text);
        balanceText = (TextView) hasViews.internalFindViewById(R.id.balance_text);
        privateCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.private_check_box);
        sendButton = (Button) hasViews.internalFindViewById(R.id.send_button);
    }
}
