/*
 * Shows one LpRestRequests entry as a row: the root LinearLayout takes the click listener, and its
 * two TextViews show the title and a line made of the response code and the time. Setters store a
 * value, set its dirty bit and request a rebind. executeBindings later reads the bits and updates
 * only the views whose inputs changed. The constructor's call to invalidateAll sets the
 * full-refresh bit, so the first pass fills everything.
 */
package com.bratevan.net.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import belrevia.core.utils.database.restlogging.LpRestRequests;

import com.bratevan.net.BR;

import java.text.DateFormat;
import java.util.Date;

public class ViewLpRequestHistoryListItemBindingImpl extends ViewLpRequestHistoryListItemBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;

  public ViewLpRequestHistoryListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers the layout's three tagged views into an array: index 0 is the root, and
    // indexes 1 and 2 are the title and info texts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewLpRequestHistoryListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Bit 0 is request, bit 1 is clickListener and bit 2 is a full refresh. When the constructor
   * calls invalidateAll, the all-ones start value is replaced by 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): request
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
  flag mapping end*/

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and resetting the flags under the lock means a setter that runs during this pass
      // sets fresh bits for the next pass.
      mDirtyFlags = 0;
    }
    LpRestRequests request = mRequest;
    String requestTitle = null;
    String requestInfo = null;

    // 0x5 means request or full refresh, and 0x6 means listener or full refresh. Example: after
    // only setClickListener the flags are 0x2, so 0x2 & 0x5 is 0 and the texts stay, while 0x2 &
    // 0x6 is 2 and the listener is set.
    if ((dirtyFlags & 0x5L) != 0) {
      if (request != null) {
        // The info line is the response code, two spaces, then time read as epoch milliseconds and
        // formatted in the default locale's date-time style.
        requestTitle = request.title;
        // @{request.responseCode + "  " + DateFormat.getDateTimeInstance().format(new Date(request.time))}
        requestInfo = request.responseCode + "  " + DateFormat.getDateTimeInstance().format(new Date(request.time));
      }
      // A null request sets both texts to null, which clears them.
      TextViewBindingAdapter.setText(this.mboundView1, requestTitle);
      TextViewBindingAdapter.setText(this.mboundView2, requestInfo);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.mboundView0.setOnClickListener(mClickListener);
    }
  }
}
