/*
 * setData must come first, because it stores the recipient and the callbacks that the send button
 * calls. It also sets the title by gender and shows the first photo. setGiftSend then loads the
 * gift icon and calls reset. reset reads the balance from the application's user command and
 * decides what the button does. Calling reset again refreshes the price, balance and button after
 * the balance changes, and always unchecks the private option.
 */
package com.bratevan.net.ui.views.sendgiftdialog;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;

import coil.Coil;
import coil.request.ImageRequest;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * The send-gift dialog's second page: the chosen gift for the recipient, its price against the
 * balance, whether to send it privately, and send (or buy coins when the balance is short).
 */
@EViewGroup
public class SendGiftConfirmView extends LinearLayout {

    public interface OnSendGift {
        void onSendGift(int giftId, int sendOption);

        void onBuyCoins();
    }

    /** The recipient: name, gender (for the wording) and photos. */
    public static class Data {
        final String name;
        final Boolean isMale;
        final List photoUrls;

        public Data(String name, Boolean isMale, List photoUrls) {
            this.name = name;
            this.isMale = isMale;
            this.photoUrls = photoUrls;
        }
    }

    TextView titleText;
    ImageView recipientImage;
    ImageView giftImage;
    TextView priceText;
    TextView balanceText;
    CheckBox privateCheckBox;
    Button sendButton;

    private Data data;
    private OnSendGift onSendGift;
    private GiftSend giftSend;

    public SendGiftConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(Data data, OnSendGift onSendGift) {
        this.data = data;
        this.onSendGift = onSendGift;
        // Only Boolean.TRUE picks the "him" string; false and null both pick "her".
        titleText.setText(getResources().getString(Boolean.TRUE.equals(data.isMale)
                ? R.string.send_gift_for_him : R.string.send_gift_for_her, data.name));
        if (data.photoUrls != null && !data.photoUrls.isEmpty()) {
            // The list is raw, so its first element becomes text through String.valueOf. A null or
            // empty list leaves the recipient image as it was.
            load(String.valueOf(data.photoUrls.get(0)), recipientImage);
        }
    }

    public void setGiftSend(GiftSend giftSend) {
        this.giftSend = giftSend;
        load(giftSend.getIcon(), giftImage);
        reset();
    }

    /** Shows the price against the current balance, with the private option off. */
    public void reset() {
        privateCheckBox.setChecked(false);
        // Before any gift is set, only the checkbox is reset; the price, balance and button stay
        // as they were.
        if (giftSend == null) return;
        int balance = BrateVanApplication.getUserCommand().getBalance();
        priceText.setText(getResources().getQuantityString(R.plurals.coins, giftSend.getCoins(), String.valueOf(giftSend.getCoins())));
        balanceText.setText(getResources().getString(R.string.send_gift_balance, balance));
        // A 50-coin gift with a balance of 50 can be sent; with 49 the button offers to buy coins
        // instead.
        boolean enough = balance >= giftSend.getCoins();
        sendButton.setText(enough ? R.string.send_gift_button_send : R.string.send_gift_button_buy_coins);
        // enough is captured when reset runs, so a later balance change affects the button only
        // after the next reset.
        sendButton.setOnClickListener(v -> {
            if (enough) {
                // The send option is 1 when the private box is checked and 0 otherwise.
                onSendGift.onSendGift(giftSend.getId(), privateCheckBox.isChecked() ? 1 : 0);
            } else {
                onSendGift.onBuyCoins();
            }
        });
    }

    private void load(String url, ImageView target) {
        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext()).data(url).target(target).build());
    }
}
