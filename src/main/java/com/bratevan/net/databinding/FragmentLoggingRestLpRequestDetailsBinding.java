/*
 * Declares the data-binding face of fragment_logging_rest_lp_request_details. It holds a
 * detailsText TextView captured at construction and three variables: the LpRestRequests record to
 * show, a click listener and a long-click listener. These are stored in protected fields that the
 * subclass setters write. inflate passes the layout id and the default component to
 * ViewDataBinding.inflateInternal, which returns the concrete binding.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.database.restlogging.LpRestRequests;

/**
 * Binding of layout/fragment_logging_rest_lp_request_details (by hand, in the form the
 * data-binding compiler gives). Variables: request, clickListener, onLongClickResponseBodyText.
 */
public abstract class FragmentLoggingRestLpRequestDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailsText;

  /**
   * The subclass's executeBindings reads this field and joins its title, url, requestBody,
   * responseCode and responseBody into one text for detailsText.
   */
  protected LpRestRequests mRequest;

  protected View.OnClickListener mClickListener;

  protected View.OnLongClickListener mOnLongClickResponseBodyText;

  protected FragmentLoggingRestLpRequestDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsText = detailsText;
  }

  public abstract void setRequest(@Nullable LpRestRequests request);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setOnLongClickResponseBodyText(@Nullable View.OnLongClickListener onLongClickResponseBodyText);

  @NonNull
  public static FragmentLoggingRestLpRequestDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentLoggingRestLpRequestDetailsBinding>inflateInternal(inflater,
        R.layout.fragment_logging_rest_lp_request_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
