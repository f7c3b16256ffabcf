package com.bratevan.net;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevan.net.databinding.ActivityEditGayBlockBindingImpl;
import com.bratevan.net.databinding.ActivityLpRestRequestHistoryBindingImpl;
import com.bratevan.net.databinding.ActivityMainWelcomeBindingImpl;
import com.bratevan.net.databinding.ActivityRestRequestHistoryBindingImpl;
import com.bratevan.net.databinding.DialogFragmentGayDataCaptureBindingImpl;
import com.bratevan.net.databinding.FragmentEditGayBlockDatePickerBindingImpl;
import com.bratevan.net.databinding.FragmentEditGayBlockParametersListBindingImpl;
import com.bratevan.net.databinding.FragmentEditGayBlockValuesFragmentBindingImpl;
import com.bratevan.net.databinding.FragmentGayDataCaptureDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentGayDataCaptureMainBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestLpRequestDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestRequestDetailsBindingImpl;
import com.bratevan.net.databinding.FragmentLoggingRestRequestsListBindingImpl;
import com.bratevan.net.databinding.FragmentMainWelcomeIAmLookingForBindingImpl;
import com.bratevan.net.databinding.FragmentMainWelcomeWhereILiveBindingImpl;
import com.bratevan.net.databinding.FragmentTrialTariffBindingImpl;
import com.bratevan.net.databinding.FragmentTrialTariffVariantTwoBindingImpl;
import com.bratevan.net.databinding.ViewListItemPropertyBindingImpl;
import com.bratevan.net.databinding.ViewLpRequestHistoryListItemBindingImpl;
import com.bratevan.net.databinding.ViewRequestHistoryListItemBindingImpl;
import com.bratevan.net.databinding.ViewUserParameterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

  /**
   * Binds views from this module's data-binding layouts to their generated binding classes, keyed
   * by layout resource id. Layouts outside this module are left to the mappers returned by
   * collectDependencies.
   */
  public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource layout id to a dense code from 1 to 21 used by the switches below. The initial
   * capacity of 21 matches the number of entries; it is only a starting size, so the array still
   * grows if more layouts are added.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(21);

  static {
    // Each code from 1 to 21 must equal the case label in both getDataBinder switches. Adding a
    // layout means adding it here and adding a matching case, or that layout will silently return
    // null.
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_edit_gay_block, 1);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_lp_rest_request_history, 2);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_main_welcome, 3);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.activity_rest_request_history, 4);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.dialog_fragment_gay_data_capture, 5);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_date_picker, 6);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_parameters_list, 7);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_values_fragment, 8);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_details, 9);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_main, 10);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_lp_request_details, 11);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_request_details, 12);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_requests_list, 13);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_main_welcome_i_am_looking_for, 14);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_main_welcome_where_i_live, 15);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_trial_tariff, 16);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.fragment_trial_tariff_variant_two, 17);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_list_item_property, 18);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_lp_request_history_list_item, 19);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_request_history_list_item, 20);
    layoutIds.put(arab.dating.app.ahlam.net.R.layout.view_user_parameter_item, 21);
  }

  /**
   * Returns the mappers of the binding base adapters and of the two feature modules listed.
   * Layouts defined there are not in layoutIds, so this mapper returns null for them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new belrevia.feature.inapp_billing.DataBinderMapperImpl());
    result.add(new belrevia.feature.trial_tariff_popup.DataBinderMapperImpl());
    return result;
  }

  /**
   * Creates the binding for a single root view. It returns null when layoutId is not one of this
   * module's layouts. It throws when the layout is known but the view's tag is missing or does not
   * match the expected tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so 0 means "not a layout of this
    // module". That is why the codes in layoutIds start at 1 and the check below is > 0 rather
    // than != 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the layout name plus a "_0" suffix. It is compared below
      // against the exact expected string, so a view inflated from a different layout cannot get
      // the wrong binding class.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as a hard error, not as "not
      // handled". It throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Dispatches on the dense code from layoutIds, not on the resource id itself. Each case
      // checks the tag before constructing, so a stale or mismatched layout fails loudly.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_edit_gay_block_0".equals(tag)) {
            return new ActivityEditGayBlockBindingImpl(component, view);
          }
          // A tag that is present but does not match throws IllegalArgumentException with the
          // received tag. Every case below follows the same pattern: exact string match, or throw.
          throw new IllegalArgumentException("The tag for activity_edit_gay_block is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_lp_rest_request_history_0".equals(tag)) {
            return new ActivityLpRestRequestHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lp_rest_request_history is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_main_welcome_0".equals(tag)) {
            return new ActivityMainWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_welcome is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_rest_request_history_0".equals(tag)) {
            return new ActivityRestRequestHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rest_request_history is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_fragment_gay_data_capture_0".equals(tag)) {
            return new DialogFragmentGayDataCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_gay_data_capture is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_edit_gay_block_date_picker_0".equals(tag)) {
            return new FragmentEditGayBlockDatePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_gay_block_date_picker is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_edit_gay_block_parameters_list_0".equals(tag)) {
            return new FragmentEditGayBlockParametersListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_gay_block_parameters_list is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_edit_gay_block_values_fragment_0".equals(tag)) {
            return new FragmentEditGayBlockValuesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_gay_block_values_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_gay_data_capture_details_0".equals(tag)) {
            return new FragmentGayDataCaptureDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gay_data_capture_details is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_gay_data_capture_main_0".equals(tag)) {
            return new FragmentGayDataCaptureMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gay_data_capture_main is invalid. Received: " + tag);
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
        case  14: {
          if ("layout/fragment_main_welcome_i_am_looking_for_0".equals(tag)) {
            return new FragmentMainWelcomeIAmLookingForBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_welcome_i_am_looking_for is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_main_welcome_where_i_live_0".equals(tag)) {
            return new FragmentMainWelcomeWhereILiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_welcome_where_i_live is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_trial_tariff_0".equals(tag)) {
            return new FragmentTrialTariffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trial_tariff is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_trial_tariff_variant_two_0".equals(tag)) {
            return new FragmentTrialTariffVariantTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trial_tariff_variant_two is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/view_list_item_property_0".equals(tag)) {
            return new ViewListItemPropertyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_list_item_property is invalid. Received: " + tag);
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
        case  21: {
          // This layout's binding constructor only accepts an array of root views, so the single
          // view is wrapped in a one-element array. The same binding is also reachable through the
          // View[] overload below.
          if ("layout/view_user_parameter_item_0".equals(tag)) {
            return new ViewUserParameterItemBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_user_parameter_item is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned only when layoutId is not in layoutIds. Every code from 1 to 21 either
    // returns a binding or throws, so a null result always means the layout is not mapped here.
    return null;
  }

  /**
   * Creates the binding for a layout inflated into several root views. It returns null for a null
   * or empty array and for layouts without a multi-view binding. The tag rules match the
   * single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, because the tag check below reads
    // views[0] and would otherwise fail on index 0.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the remaining views in the array are passed to
      // the binding constructor unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout 21 is the only layout wired for multiple root views. Any other known layout falls
      // through the switch and returns null here, even though the single-view overload can bind
      // it.
      switch(localizedLayoutId) {
        case  21: {
          if ("layout/view_user_parameter_item_0".equals(tag)) {
            return new ViewUserParameterItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_user_parameter_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(21);

    static {
      layoutIdByTag.put("layout/activity_edit_gay_block_0", arab.dating.app.ahlam.net.R.layout.activity_edit_gay_block);
      layoutIdByTag.put("layout/activity_lp_rest_request_history_0", arab.dating.app.ahlam.net.R.layout.activity_lp_rest_request_history);
      layoutIdByTag.put("layout/activity_main_welcome_0", arab.dating.app.ahlam.net.R.layout.activity_main_welcome);
      layoutIdByTag.put("layout/activity_rest_request_history_0", arab.dating.app.ahlam.net.R.layout.activity_rest_request_history);
      layoutIdByTag.put("layout/dialog_fragment_gay_data_capture_0", arab.dating.app.ahlam.net.R.layout.dialog_fragment_gay_data_capture);
      layoutIdByTag.put("layout/fragment_edit_gay_block_date_picker_0", arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_date_picker);
      layoutIdByTag.put("layout/fragment_edit_gay_block_parameters_list_0", arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_parameters_list);
      layoutIdByTag.put("layout/fragment_edit_gay_block_values_fragment_0", arab.dating.app.ahlam.net.R.layout.fragment_edit_gay_block_values_fragment);
      layoutIdByTag.put("layout/fragment_gay_data_capture_details_0", arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_details);
      layoutIdByTag.put("layout/fragment_gay_data_capture_main_0", arab.dating.app.ahlam.net.R.layout.fragment_gay_data_capture_main);
      layoutIdByTag.put("layout/fragment_logging_rest_lp_request_details_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_lp_request_details);
      layoutIdByTag.put("layout/fragment_logging_rest_request_details_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_request_details);
      layoutIdByTag.put("layout/fragment_logging_rest_requests_list_0", arab.dating.app.ahlam.net.R.layout.fragment_logging_rest_requests_list);
      layoutIdByTag.put("layout/fragment_main_welcome_i_am_looking_for_0", arab.dating.app.ahlam.net.R.layout.fragment_main_welcome_i_am_looking_for);
      layoutIdByTag.put("layout/fragment_main_welcome_where_i_live_0", arab.dating.app.ahlam.net.R.layout.fragment_main_welcome_where_i_live);
      layoutIdByTag.put("layout/fragment_trial_tariff_0", arab.dating.app.ahlam.net.R.layout.fragment_trial_tariff);
      layoutIdByTag.put("layout/fragment_trial_tariff_variant_two_0", arab.dating.app.ahlam.net.R.layout.fragment_trial_tariff_variant_two);
      layoutIdByTag.put("layout/view_list_item_property_0", arab.dating.app.ahlam.net.R.layout.view_list_item_property);
      layoutIdByTag.put("layout/view_lp_request_history_list_item_0", arab.dating.app.ahlam.net.R.layout.view_lp_request_history_list_item);
      layoutIdByTag.put("layout/view_request_history_list_item_0", arab.dating.app.ahlam.net.R.layout.view_request_history_list_item);
      layoutIdByTag.put("layout/view_user_parameter_item_0", arab.dating.app.ahlam.net.R.layout.view_user_parameter_item);
    }
  }

  private static class InnerBrLookup {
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
