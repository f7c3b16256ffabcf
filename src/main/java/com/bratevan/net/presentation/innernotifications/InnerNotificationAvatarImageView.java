/*
 * Shows an avatar picture with a status badge over its bottom corner. setAvatar loads the picture
 * into the child avatarImage and stores a Type. draw maps that Type to a badge drawable, erases a
 * circle around the badge spot with a clearing paint, then paints the badge on top. onSizeChanged
 * sizes the badge from the view's own size. avatarImage and enableDrawing must be supplied from
 * outside before the view is used.
 */
package com.bratevan.net.presentation.innernotifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.ImageViewExtKt;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class InnerNotificationAvatarImageView extends RelativeLayout {

  public enum Type {
    LIKE, GIFT, MESSAGE, VISIT, PHOTO_ACCEPTED, PHOTO_DECLINED
  }
  private Paint circlePaint;

  public InnerNotificationAvatarImageView(
      @NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  AppCompatImageView avatarImage;

  private Type avatarType;
  /**
   * Badge width and height in pixels, recomputed in onSizeChanged. Both stay 0 until the first
   * size change, so a badge drawn before layout gets empty bounds.
   */
  private int[] badgeSize = new int[2];

  /**
   * A RelativeLayout skips its own draw pass by default, so the draw override below only runs once
   * this flag is cleared.
   */
  void enableDrawing() {
    setWillNotDraw(false);
    avatarImage.setWillNotDraw(false);
  }

  /**
   * The CLEAR paint erases pixels instead of adding colour. The hardware layer gives the view its
   * own offscreen buffer, so that erase only affects this view's pixels.
   */
  private void initView() {
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  public void setAvatar(String url, Type type, boolean isLoadingMan) {

    ImageViewExtKt.loadImage(avatarImage, url,
            isLoadingMan ? R.drawable.avatar_placeholder_man : R.drawable.avatar_placeholder_woman);

    setType(type);
  }

  private void setType(Type type) {
    avatarType = type;
    invalidate();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (avatarType != null) {
      Drawable currentBadge = null;
      switch (avatarType) {
        case MESSAGE:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_new_message_status);
          break;
        case LIKE:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_new_like_status);
          break;
        case VISIT:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_new_visit_status);
          break;
        case GIFT:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_gift_received_status);
          break;
        case PHOTO_ACCEPTED:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_photo_accepted_status);
          break;
        case PHOTO_DECLINED:
          currentBadge = getResources().getDrawable(R.mipmap.ic_inner_notification_avatar_photo_declined_status);
          break;
      }

      if (currentBadge != null) {
        // The badge sits bottom-right in left-to-right layouts and bottom-left otherwise. For a
        // 100 by 100 view the badge is 30 by 30, giving LTR bounds (70, 70, 100, 100) and a
        // cleared circle centred at (85, 85) with radius 13 + 15 = 28.
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
          currentBadge.setBounds(getWidth() - badgeSize[0], getHeight() - badgeSize[1], getWidth(), getHeight());

          canvas.drawCircle(getWidth() - badgeSize[0] / 2, getHeight() - badgeSize[1] / 2, 13f + badgeSize[0] / 2f, circlePaint);
        } else {
          currentBadge.setBounds(0, getHeight() - badgeSize[1], badgeSize[0], getHeight());

          canvas.drawCircle(badgeSize[0] / 2, getHeight() - badgeSize[1] / 2, 13f + badgeSize[0] / 2f, circlePaint);
        }
        currentBadge.draw(canvas);
      }
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The badge side is the view size divided by 3.3 and truncated: 100 px gives 30, and 48 px
    // gives 14.
    badgeSize[0] = (int) (((float) w) / 3.3f);
    badgeSize[1] = (int) (((float) h) / 3.3f);
  }
}
