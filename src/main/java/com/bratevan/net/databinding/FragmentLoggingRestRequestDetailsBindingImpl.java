/*
 * Implements the REST request details binding with one dirty bit per variable. Each of the four
 * setters stores its value, sets its bit, notifies observers of that property and requests a
 * rebind. executeBindings later takes the bits and updates only the affected views. The request is
 * joined into detailsText, the click listener goes on the Button, the long-click listener goes on
 * detailsText, and responseBody goes into a second TextView.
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

import belrevia.core.utils.database.restlogging.JustRestRequests;

import com.bratevan.net.BR;

public class FragmentLoggingRestRequestDetailsBindingImpl extends FragmentLoggingRestRequestDetailsBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * With no id map, the four slots hold only the views that mapBindings matches itself: 0 is the
   * ScrollView, 1 the Button, 2 the response TextView and 3 detailsText.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final Button mboundView1;
  @NonNull
  private final TextView mboundView2;

  public FragmentLoggingRestRequestDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentLoggingRestRequestDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[3]);
    this.detailsText.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (Button) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): request
      flag 1 (0x2L): onClickShowResponseButton
      flag 2 (0x4L): onLongClickResponseBodyText
      flag 3 (0x8L): responseBody
      flag 4 (0x10L): null
  flag mapping end*/

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x10 rather than OR-ing discards the all-ones start value. 0x10 is part of every
      // mask in executeBindings, so the constructor's call makes the first pass update all four
      // views.
      mDirtyFlags = 0x10L;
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
      setRequest((JustRestRequests) variable);
    } else if (BR.onClickShowResponseButton == variableId) {
      setOnClickShowResponseButton((View.OnClickListener) variable);
    } else if (BR.onLongClickResponseBodyText == variableId) {
      setOnLongClickResponseBodyText((View.OnLongClickListener) variable);
    } else if (BR.responseBody == variableId) {
      setResponseBody((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRequest(@Nullable JustRestRequests Request) {
    this.mRequest = Request;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.request);
    super.requestRebind();
  }

  @Override
  public void setOnClickShowResponseButton(@Nullable View.OnClickListener OnClickShowResponseButton) {
    this.mOnClickShowResponseButton = OnClickShowResponseButton;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.onClickShowResponseButton);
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
  public void setResponseBody(@Nullable String ResponseBody) {
    this.mResponseBody = ResponseBody;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.responseBody);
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
      // The bits are read and cleared under the lock, so a setter that runs mid-pass sets its bit
      // again and is picked up on the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    JustRestRequests request = mRequest;
    String requestText = null;

    // 0x11 means request or full invalidation. For example, after setResponseBody alone the bits
    // are 0x8, which misses this mask and passes only 0x18.
    if ((dirtyFlags & 0x11L) != 0) {
      // A null request sends null to setText and clears the text. Null parts of a present request
      // appear as the word null.
      if (request != null) {
        // @{request.title + "\n\n" + request.url + "\n\n" + request.requestBody + "\n\n" + request.responseCode + "\n\n" + request.responseBody}
        requestText = request.title + "\n\n" + request.url + "\n\n" + request.requestBody + "\n\n" + request.responseCode
            + "\n\n" + request.responseBody;
      }
      TextViewBindingAdapter.setText(this.detailsText, requestText);
    }
    // Masks 0x12 and 0x14 each pair one listener bit with 0x10, so neither listener is reapplied
    // when only the request or the response text changes.
    if ((dirtyFlags & 0x12L) != 0) {
      this.mboundView1.setOnClickListener(mOnClickShowResponseButton);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      this.detailsText.setOnLongClickListener(mOnLongClickResponseBodyText);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, mResponseBody);
    }
  }
}
