/*
 * Declares the data-binding face of fragment_gay_data_capture_details. It holds a RecyclerView
 * captured at construction and two variables, title and onBackClick, kept in protected fields that
 * the subclass setters write. inflate hands the layout id and the default component to
 * ViewDataBinding.inflateInternal, which builds the concrete binding for that layout.
 */
package com.bratevan.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

/**
 * Binding of layout/fragment_gay_data_capture_details (by hand, in the form the data-binding compiler gives). Variables:
 * title, onBackClick.
 */
public abstract class FragmentGayDataCaptureDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected String mTitle;

  protected View.OnClickListener mOnBackClick;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the implementation
   * passes 0, so nothing is observed.
   */
  protected FragmentGayDataCaptureDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setOnBackClick(@Nullable View.OnClickListener onBackClick);

  @NonNull
  public static FragmentGayDataCaptureDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentGayDataCaptureDetailsBinding>inflateInternal(inflater, R.layout.fragment_gay_data_capture_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
