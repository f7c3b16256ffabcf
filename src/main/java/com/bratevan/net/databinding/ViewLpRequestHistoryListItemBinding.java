/*
 * Base for the request-history row that shows one LpRestRequests entry. It keeps the row's two
 * variables in protected fields, which ViewLpRequestHistoryListItemBindingImpl fills through the
 * abstract setters and reads when it binds. inflate goes through ViewDataBinding.inflateInternal
 * with the default binding component, which finds the concrete binding for this layout id.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.database.restlogging.LpRestRequests;

/**
 * Binding of layout/view_lp_request_history_list_item (by hand, in the form the data-binding compiler gives). Variables:
 * request, clickListener.
 */
public abstract class ViewLpRequestHistoryListItemBinding extends ViewDataBinding {
  /**
   * Read on each binding pass; when it is null, both texts of the row are cleared.
   */
  protected LpRestRequests mRequest;

  protected View.OnClickListener mClickListener;

  protected ViewLpRequestHistoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRequest(@Nullable LpRestRequests request);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static ViewLpRequestHistoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ViewLpRequestHistoryListItemBinding>inflateInternal(inflater, R.layout.view_lp_request_history_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
