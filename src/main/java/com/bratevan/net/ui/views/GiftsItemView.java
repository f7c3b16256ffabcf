/*
 * A list row that shows one Gift: the sender's avatar, name with age and a verified icon,
 * location, last visit and the gift image, plus a highlight for bold members. The constructor only
 * sizes and pads the row. The child fields are filled later by GiftsItemView_ after it inflates
 * the layout, so bind must only run on a view built that way or it meets null fields.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.domain.models.my_profile.gifts.Gift;
import belrevia.core.utils.presentation.common.AvatarSwitcherView;
import belrevia.core.utils.presentation.common.ImageViewExtKt;
import belrevia.core.utils.rest.models.contacts.ContactStatusModel;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class GiftsItemView extends ConstraintLayout {

    AppCompatImageView giftImage;

    AvatarSwitcherView avatarView;

    TextView nameText;

    TextView locationText;

    TextView lastVisitText;

    TextView boldTitleText;

    public GiftsItemView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // The small margin becomes left and right padding. The row spans the parent's width and
        // takes its height from contacts_item_height.
        final int padding4 = this.getResources().getDimensionPixelOffset(R.dimen.view_margin_small);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.contacts_item_height));
        this.setLayoutParams(lp);
        this.setPadding(padding4, 0, padding4, 0);
    }

    public void bind(Gift item) {
        User user = item.getUser();
        // A resource id of 0 clears the end drawable, so a non-verified user shows no icon rather
        // than one left from an earlier bind.
        int nameDR = user.isProfileVerified() ? R.mipmap.ic_verified : 0;
        nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, nameDR, 0);

        // Support users show only the name and hide the location. Others show name and age through
        // the join_two_string_comma string, with the region name restyled and its drawables
        // cleared.
        if (user.isSupport()) {
            nameText.setText(user.getName());
            locationText.setVisibility(GONE);
        } else {
            nameText.setText(getContext().getString(R.string.join_two_string_comma,
                    user.getName(), String.valueOf(user.getAge())));
            locationText.setVisibility(VISIBLE);
            locationText.setText(user.getLocation().getRegionName());
            locationText.setTextAppearance(getContext(), R.style.GiftItemLocationTextAppearance);
            locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Online users (getOnline() == 1) get an empty last-visit text. Anyone else shows
        // getOnlineAgo().
        lastVisitText.setText(user.getOnline() == 1 ? "" : user.getOnlineAgo());
        avatarView.setAsvFavorite(user.getUserOwnerContact().equals(ContactStatusModel.TypeStatusContact.FAVORITE.toString()));
        avatarView.setAsvOnline(user.getOnline() == 1);
        avatarView.setUser(user);

        // A local icon of 0 means the image is loaded from getGiftIcon(). Any other value is set
        // as a drawable resource.
        int drValue = item.getLocalIcon();
        if (drValue == 0) {
            ImageViewExtKt.loadImage(giftImage, item.getGiftIcon());
        } else {
            giftImage.setImageResource(drValue);
        }

        // Every branch sets both the background and the title visibility, so rebinding to another
        // user leaves nothing behind. The underlined title shows only for bold members when
        // getDeviceLanguage() returns false.
        if (user.isBold()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.member_is_bold_background_item));
            if(!BrateVanApplication.getUserCommand().getDeviceLanguage()) {
                SpannableString content = new SpannableString(getContext().getString(R.string.common_titles_member_is_bold));
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                boldTitleText.setText(content);
                boldTitleText.setVisibility(VISIBLE);
            } else {
                boldTitleText.setVisibility(GONE);
            }
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
            boldTitleText.setVisibility(GONE);
        }
    }
}
