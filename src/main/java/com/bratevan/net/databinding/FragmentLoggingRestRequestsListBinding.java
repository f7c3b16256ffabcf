/*
 * Declares the data-binding face of fragment_logging_rest_requests_list. It has no variables and
 * exposes only the RecyclerView passed in at construction. inflate gives the layout id and the
 * default component to ViewDataBinding.inflateInternal, which returns the concrete binding with
 * the recycler already set.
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
 * Binding of layout/fragment_logging_rest_requests_list (by hand, in the form the data-binding compiler gives).
 */
public abstract class FragmentLoggingRestRequestsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes 0 local fields because nothing in this layout is observed.
   */
  protected FragmentLoggingRestRequestsListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentLoggingRestRequestsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentLoggingRestRequestsListBinding>inflateInternal(inflater, R.layout.fragment_logging_rest_requests_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
