/*
 * Wires InnerNotificationAvatarImageView to its layout through AndroidAnnotations view hooks. The
 * first onFinishInflate inflates view_inner_notification_avatar_image into this view and notifies
 * the listener. The listener then looks up avatar_image and enables drawing.
 */
package com.bratevan.net.presentation.innernotifications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InnerNotificationAvatarImageView_ extends InnerNotificationAvatarImageView
    implements HasViews, OnViewChangedListener {

  private boolean isViewInflated = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public InnerNotificationAvatarImageView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * Makes this instance's notifier current for a moment, so the static registration attaches this
   * object to its own notifier. It then restores the previous notifier so other views are
   * unaffected.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps a second onFinishInflate call from inflating the layout twice and binding the
    // child again.
    if (!isViewInflated) {
      isViewInflated = true;
      View.inflate(getContext(), R.layout.view_inner_notification_avatar_image, this);
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public View internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    avatarImage = hasViews.internalFindViewById(R.id.avatar_image);
    enableDrawing();
  }
}
