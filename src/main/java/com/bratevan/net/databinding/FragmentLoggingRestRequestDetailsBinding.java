/*
 * Declares the data-binding face of fragment_logging_rest_request_details. It holds a detailsText
 * TextView captured at construction and four variables: the JustRestRequests record, a click
 * listener for the show-response button, a long-click listener and a separate responseBody string.
 * These are kept in protected fields that the subclass setters fill. inflate passes the layout id
 * and the default component to ViewDataBinding.inflateInternal, which yields the concrete binding.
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

import belrevia.core.utils.database.restlogging.JustRestRequests;

/**
 * Binding of layout/fragment_logging_rest_request_details (by hand, in the form the data-binding
 * compiler gives). Variables: request, onClickShowResponseButton, onLongClickResponseBodyText,
 * responseBody.
 */
public abstract class FragmentLoggingRestRequestDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailsText;

  /**
   * The subclass joins this record's title, url, requestBody, responseCode and responseBody into
   * the text of detailsText.
   */
  protected JustRestRequests mRequest;

  protected View.OnClickListener mOnClickShowResponseButton;

  protected View.OnLongClickListener mOnLongClickResponseBodyText;

  /**
   * Rendered in a second TextView, independently of mRequest; changing it leaves detailsText
   * untouched.
   */
  protected String mResponseBody;

  protected FragmentLoggingRestRequestDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsText = detailsText;
  }

  public abstract void setRequest(@Nullable JustRestRequests request);

  public abstract void setOnClickShowResponseButton(@Nullable View.OnClickListener onClickShowResponseButton);

  public abstract void setOnLongClickResponseBodyText(@Nullable View.OnLongClickListener onLongClickResponseBodyText);

  public abstract void setResponseBody(@Nullable String responseBody);

  @NonNull
  public static FragmentLoggingRestRequestDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentLoggingRestRequestDetailsBinding>inflateInternal(inflater,
        R.layout.fragment_logging_rest_request_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
