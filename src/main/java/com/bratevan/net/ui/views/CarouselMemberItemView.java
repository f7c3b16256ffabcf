/*
 * Shows one member in a carousel. bindUser fills in the name and age, the verified and online
 * badges, the photo count, the favourite icon and the avatar from a User. The name stays in the
 * high-contrast colour until the avatar reports a successful load, then turns white over a
 * gradient. Child views are null until the subclass inflates and binds them, so bindUser must run
 * after that.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.presentation.common.ImageSwitcherView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class CarouselMemberItemView extends ConstraintLayout {

  public ImageSwitcherView avatarImage;
  CustomEllipsizeTextView nameText;
  TextView photoCount;
  ImageView gradient;
  ImageView favoriteIcon;

  public CarouselMemberItemView(Context context) {
    super(context);
    initLayoutParams();
  }

  private void initLayoutParams() {
    ConstraintLayout.LayoutParams params =
      new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    setLayoutParams(params);
  }

  /**
   * Resetting the highlight first stops a reused item from keeping the previous user's gradient
   * before the new avatar has loaded.
   */
  public void bindUser(User user) {
    setHighlighted(false);
    nameText.setEllipsizedText(user.getName(), user.getAge());
    // The name is shortened only at the next layout, so these badge drawables are already in place
    // and count toward the width. Online and verified badges appear only when online equals 1 or
    // the profile is verified.
    nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(user.isProfileVerified() ? R.mipmap.ic_verified_12dp : 0, 0,
            user.getOnline() == 1 ? R.drawable.ico_online_only : 0, 0);
    photoCount.setText(String.valueOf(user.getTotalPhotos()));
    photoCount.setVisibility(user.getTotalPhotos() > 0 ? VISIBLE : GONE);
    favoriteIcon.setVisibility(user.getFavoriteStatus() == 1 ? VISIBLE : GONE);
    avatarImage.setUser(user);
  }

  void setupAvatar() {
    avatarImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.member_item_rounded_background));
    avatarImage.setRequestListener(new ImageSwitcherView.RequestListener() {
      @Override
      public void onSuccess() {
        setHighlighted(true);
      }
    });
  }

  void setHighlighted(boolean value) {
    gradient.setVisibility(value ? VISIBLE : GONE);
    nameText.setTextColor(ContextCompat.getColor(getContext(),
      value ? R.color.text_color_white : R.color.text_high_contrast));
  }
}
