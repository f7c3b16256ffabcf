/*
 * Builds InnerNotificationItemView with its layout attached. build creates the view in code and
 * calls onFinishInflate itself. That first call inflates view_inner_notification into the view,
 * and onViewChanged then binds avatar_view and name_text before calling initViews, so initViews
 * runs with both fields set.
 */
package com.bratevan.net.presentation.innernotifications;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InnerNotificationItemView_ extends InnerNotificationItemView implements HasViews, OnViewChangedListener {

  private boolean isViewInflated = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public InnerNotificationItemView_(Context context) {
    super(context);
    init_();
  }

  public static InnerNotificationItemView build(Context context) {
    InnerNotificationItemView_ instance = new InnerNotificationItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Swapping notifiers around the static register call attaches this object to its own notifier.
   * It then restores whichever notifier was current before.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // Guarded so that repeated calls inflate and bind only once.
    if (!isViewInflated) {
      isViewInflated = true;
      View.inflate(getContext(), R.layout.view_inner_notification, this);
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
    avatarView = hasViews.internalFindViewById(R.id.avatar_view);
    nameText = hasViews.internalFindViewById(R.id.name_text);
    initViews();
  }
}
