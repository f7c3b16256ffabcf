/*
 * bind fills the price through the coins plural, using the count both to choose the plural form
 * and as the text argument. It then queues a Coil load of the gift icon into the image view, which
 * finishes asynchronously.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;

import coil.Coil;
import coil.request.ImageRequest;

import org.androidannotations.annotations.EViewGroup;

/**
 * A gift in the gift chooser: its picture and its price in coins.
 */
@EViewGroup
public class SendGiftItemView extends LinearLayout {

    AppCompatImageView giftImageView;
    TextView coinsGiftText;

    public SendGiftItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bind(GiftSend gift) {
        coinsGiftText.setText(getResources().getQuantityString(arab.dating.app.ahlam.net.R.plurals.coins, gift.getCoins(),
                String.valueOf(gift.getCoins())));
        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext()).data(gift.getIcon()).target(giftImageView).build());
    }
}
