/*
 * Settings dialog fragment that takes a SettingCategoryModel through its arguments, creates its
 * adapter, reuses or inflates a content view, and binds four views once that view exists. A caller
 * builds it through builder(), which wraps the model with Parceler into the arguments bundle.
 * onCreate unwraps the model and creates the adapter. onViewCreated then fires the notifier, whose
 * onViewChanged looks up the views and calls ready(). onDestroyView drops each held view
 * reference, so internalFindViewById and the view fields stay null until the next onCreateView.
 */
package com.bratevan.net.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;
import com.bratevan.net.adapters.SettingsDefaultAdapter_;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;
import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDefaultDialogFragment_ extends SettingsDefaultDialogFragment implements HasViews, OnViewChangedListener {
  // Holds the same key string that the builder and injectFragmentArguments_ use as a literal, so
  // reading the argument through this constant finds the same value.
  public static final String SETTING_CATEGORY_MODEL_ARG = "settingCategoryModel";

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so that the registration inside init_ lands on it,
    // then restores the previous notifier. init_ runs before super.onCreate, so the model and
    // adapter are already set when the parent's onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because no content view is held at
    // those times.
    return contentView_ == null? null: (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view takes priority. The settings dialog layout is inflated only when the
    // parent returns null, and it is not attached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_dialog_settings_default, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    headerDialogView = null;
    titleTextView = null;
    recyclerView = null;
    progressBar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    settingsDefaultAdapter = SettingsDefaultAdapter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on this fragment, which init_ registered as a listener on this notifier.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    headerDialogView = (HeaderDialogView) hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.toolbar);
    titleTextView = (TextView) hasViews.internalFindViewById(R.id.title_text_view);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
    progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress_bar);
    // ready() runs only after all four fields are assigned. Any field stays null if the layout has
    // no view with that id.
    ready();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("settingCategoryModel")) {
        // Parcels.unwrap reverses the wrap done in FragmentBuilder_.settingCategoryModel. If there
        // are no arguments, or the key is absent, the field keeps its prior value.
        settingCategoryModel = ((SettingCategoryModel) Parcels.unwrap(args.getParcelable("settingCategoryModel")));
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsDefaultDialogFragment> {

    @Override
    public SettingsDefaultDialogFragment build() {
      SettingsDefaultDialogFragment_ fragment_ = new SettingsDefaultDialogFragment_();
      // args is the builder's bundle, which settingCategoryModel fills when it is called before
      // build.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ settingCategoryModel(SettingCategoryModel settingCategoryModel) {
      args.putParcelable("settingCategoryModel", Parcels.wrap(settingCategoryModel));
      return this;
    }

  }
}
