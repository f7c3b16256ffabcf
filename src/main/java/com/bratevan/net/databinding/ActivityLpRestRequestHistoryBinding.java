/*
 * Abstract data binding for activity_lp_rest_request_history that exposes its toolbar. inflate
 * hands the work to ViewDataBinding.inflateInternal with the default binding component, no parent
 * and no attaching, so the caller places the returned root itself.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

/**
 * Binding of layout/activity_lp_rest_request_history (by hand, in the form the data-binding compiler gives).
 */
public abstract class ActivityLpRestRequestHistoryBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
   */
  protected ActivityLpRestRequestHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityLpRestRequestHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityLpRestRequestHistoryBinding>inflateInternal(inflater, R.layout.activity_lp_rest_request_history, null, false, DataBindingUtil.getDefaultComponent());
  }
}
