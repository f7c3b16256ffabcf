/*
 * Connects Android layout resources to their generated ViewDataBinding classes and translates
 * binding variable ids into names. A caller can turn a root view's tag into a layout id with
 * getLayoutId, then pass that id to getDataBinder. getDataBinder maps the id to a small code
 * through layoutIds, checks the view's tag and builds the matching binding class. Three static
 * tables hold the mappings. They are filled once when their classes are initialised and are only
 * read after that, so the methods can be called in any order.
 */
package com.bratevan.net;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevan.net.databinding.ActivityLpRestRequestHistoryBindingImpl;
import com.bratevan.net.databinding.ActivityRestRequestHistoryBindingImpl;
import com.bratevan.net.databinding.FragmentGayDataCaptureDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestLpRequestDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestRequestDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestRequestsListBindingImpl;
import com.bratevan.net.databinding.ViewLpRequestHistoryListItemBindingImpl;
import com.bratevan.net.databinding.ViewRequestHistoryListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

  /**
   * Has no instance fields; every method works only from its arguments and the static tables.
   */
  public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource layout id to a code from 1 to 21 used by the switches below (only the codes of
   * the layouts built here are listed). The initial capacity is only a starting size, so the array
   * still grows if more layouts are added.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(21);

  static {
    // Each code must equal the case label in both getDataBinder switches. Adding a
    // layout means adding it here and adding a matching case, or that layout will silently return
    // null.
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_lp_rest_request_history, 2);
    // The codes leave gaps, for example 3 and 5 to 8. The gaps do no harm, because the switches
    // only need each listed code to be unique and above zero.
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_rest_request_history, 4);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_details, 9);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_lp_request_details, 11);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_request_details, 12);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_requests_list, 13);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_lp_request_history_list_item, 19);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_request_history_list_item, 20);
  }

  /**
   * Returns the mapper of the binding base adapters. Layouts defined there are not in layoutIds, so
   * this mapper returns null for them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the layout id to its code, then requires the root view's tag to equal that layout's
   * own tag ending in _0. A view inflated from a different layout fails with
   * IllegalArgumentException, so the wrong binding class is never built for it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unlisted layout id yields 0, skips the
    // block and reaches the null return. This is why every code must be above zero.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout whose view has no tag throws
      // RuntimeException even before its own tag check.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  2: {
          // The literal is the receiver of equals, so a tag of any type can be compared without a
          // cast. A non-String tag never matches and ends in the IllegalArgumentException below.
          if ("layout/activity_lp_rest_request_history_0".equals(tag)) {
            return new ActivityLpRestRequestHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lp_rest_request_history is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_rest_request_history_0".equals(tag)) {
            return new ActivityRestRequestHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rest_request_history is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_gay_data_capture_details_0".equals(tag)) {
            return new FragmentGayDataCaptureDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gay_data_capture_details is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_logging_rest_lp_request_details_0".equals(tag)) {
            return new FragmentLoggingRestLpRequestDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logging_rest_lp_request_details is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_logging_rest_request_details_0".equals(tag)) {
            return new FragmentLoggingRestRequestDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logging_rest_request_details is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_logging_rest_requests_list_0".equals(tag)) {
            return new FragmentLoggingRestRequestsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logging_rest_requests_list is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/view_lp_request_history_list_item_0".equals(tag)) {
            return new ViewLpRequestHistoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lp_request_history_list_item is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/view_request_history_list_item_0".equals(tag)) {
            return new ViewRequestHistoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_request_history_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned only when layoutId is not in layoutIds. Every code listed either returns a
    // binding or throws, so a null result always means the layout is not mapped here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, so it can never cause an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; any other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the layouts listed has several root views, so a known layout returns null here,
      // even though the single-view overload can bind it.
    }
    return null;
  }

  /**
   * Reverses the tag convention, turning a tag back into a resource layout id. For example,
   * "layout/activity_rest_request_history_0" gives R.layout.activity_rest_request_history, while a
   * null or unlisted tag gives 0, the same "not found" value that layoutIds uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call initialises InnerLayoutIdLookup, so its map is built only once a tag lookup
    // is needed. JVM class initialisation runs once, even when threads race on that first call.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdByTag.get(tag);
    // The null check comes before unboxing, because HashMap.get returns null for an unlisted tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a variable id from 0 to 25. Any other id gives null, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.variableNames.get(localId);
    return tmpVal;
  }

  /**
   * Its keys must match the tag literals checked in the first getDataBinder. A layout listed here
   * but not there can be resolved from its tag and then still produce no binding.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(21);

    static {
      layoutIdByTag.put("layout/activity_lp_rest_request_history_0", arab.dating.app.ahlam.net.R.layout.activity_lp_rest_request_history);
      layoutIdByTag.put("layout/activity_rest_request_history_0", arab.dating.app.ahlam.net.R.layout.activity_rest_request_history);
      layoutIdByTag.put("layout/fragment_gay_data_capture_details_0", arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_details);
      layoutIdByTag.put("layout/fragment_logging_rest_lp_request_details_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_lp_request_details);
      layoutIdByTag.put("layout/fragment_logging_rest_request_details_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_request_details);
      layoutIdByTag.put("layout/fragment_logging_rest_requests_list_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_requests_list);
      layoutIdByTag.put("layout/view_lp_request_history_list_item_0", arab.dating.app.ahlam.net.R.layout.view_lp_request_history_list_item);
      layoutIdByTag.put("layout/view_request_history_list_item_0", arab.dating.app.ahlam.net.R.layout.view_request_history_list_item);
    }
  }

  /**
   * Its ids run from 0 to 25 with no gaps, and each id maps to exactly one name. Names that differ
   * only in letter case, such as the two at 23 and 24, are separate variables.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 26 equals the number of entries put below.
     */
    static final SparseArray<String> variableNames = new SparseArray<String>(26);

    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "ageChangeListener");
      variableNames.put(2, "backClickListener");
      variableNames.put(3, "clickListener");
      variableNames.put(4, "closeClickListener");
      variableNames.put(5, "continueClickListener");
      variableNames.put(6, "gayPartnerRoleClickListener");
      variableNames.put(7, "gayTargetClickListener");
      variableNames.put(8, "isMale");
      variableNames.put(9, "locationClickListener");
      variableNames.put(10, "moreSubscriptionOptionsClickListener");
      variableNames.put(11, "nextButtonClickListener");
      variableNames.put(12, "onClickShowResponseButton");
      variableNames.put(13, "onLongClickResponseBodyText");
      variableNames.put(14, "positionTitle");
      variableNames.put(15, "property");
      variableNames.put(16, "request");
      variableNames.put(17, "responseBody");
      variableNames.put(18, "saveButtonEnabled");
      variableNames.put(19, "saveClickListener");
      variableNames.put(20, "step");
      variableNames.put(21, "targetClickListener");
      variableNames.put(22, "title");
      variableNames.put(23, "uIData");
      variableNames.put(24, "uiData");
      variableNames.put(25, "viewModel");
    }
  }
}
