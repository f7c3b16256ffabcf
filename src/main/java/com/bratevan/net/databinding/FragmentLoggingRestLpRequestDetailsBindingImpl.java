/*
 * Implements the LP request details binding. Each of the three setters stores a value, sets its
 * own bit in mDirtyFlags, notifies observers of the property and requests a rebind.
 * executeBindings later takes the bits and updates only the views they cover. The request becomes
 * one block of text in detailsText, the click listener goes on the Button, and the long-click
 * listener goes on detailsText.
 */
package com.bratevan.net.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import belrevia.core.utils.database.restlogging.LpRestRequests;

import com.bratevan.net.BR;

public class FragmentLoggingRestLpRequestDetailsBindingImpl extends FragmentLoggingRestLpRequestDetailsBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * With no id map, the three slots hold only the views that mapBindings matches on its own: slot
   * 0 is the ScrollView, slot 1 the Button and slot 2 detailsText.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final Button mboundView1;

  public FragmentLoggingRestLpRequestDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentLoggingRestLpRequestDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[2]);
    this.detailsText.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (Button) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): request
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): onLongClickResponseBodyText
      flag 3 (0x8L): null
  flag mapping end*/

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only 0x8 instead of OR-ing, which turns the all-ones start value into the one bit
      // that every mask in executeBindings includes; the constructor's call therefore makes the
      // first pass update all three bindings.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.request == variableId) {
      setRequest((LpRestRequests) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.onLongClickResponseBodyText == variableId) {
      setOnLongClickResponseBodyText((View.OnLongClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRequest(@Nullable LpRestRequests Request) {
    this.mRequest = Request;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.request);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setOnLongClickResponseBodyText(@Nullable View.OnLongClickListener OnLongClickResponseBodyText) {
    this.mOnLongClickResponseBodyText = OnLongClickResponseBodyText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.onLongClickResponseBodyText);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock means a setter that runs during this pass
      // marks its bit again for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LpRestRequests request = mRequest;
    String requestText = null;

    // 0x9 means request or full invalidation. setRequest alone leaves 0x1, which passes here but
    // fails both 0xa and 0xc.
    if ((dirtyFlags & 0x9L) != 0) {
      // A null request leaves requestText null, so setText clears the view. A null part of a
      // non-null request is concatenated as the word null, as Java string joining does.
      if (request != null) {
        // @{request.title + "\n\n" + request.url + "\n\n" + request.requestBody + "\n\n" + request.responseCode + "\n\n" + request.responseBody}
        requestText = request.title + "\n\n" + request.url + "\n\n" + request.requestBody + "\n\n" + request.responseCode
            + "\n\n" + request.responseBody;
      }
      TextViewBindingAdapter.setText(this.detailsText, requestText);
    }
    // Masks 0xa and 0xc each pair one listener bit with 0x8, so a listener is reapplied only after
    // its own setter ran or after invalidateAll.
    if ((dirtyFlags & 0xaL) != 0) {
      this.mboundView1.setOnClickListener(mClickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.detailsText.setOnLongClickListener(mOnLongClickResponseBodyText);
    }
  }
}
