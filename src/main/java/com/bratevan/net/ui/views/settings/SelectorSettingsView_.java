/*
 * Concrete SelectorSettingsView that inflates the selector layout into itself and binds its title
 * and switcher views. Each constructor registers the view with its own notifier. onFinishInflate
 * then inflates once and fires that notifier, whose onViewChanged looks up the views and calls
 * ready(). Each static build method calls onFinishInflate right after construction, so a view
 * created in code is already bound when it is returned.
 */
package com.bratevan.net.ui.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratevan.net.R;
import com.bratevan.net.ui.views.SwitcherView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unchecked")
public final class SelectorSettingsView_ extends SelectorSettingsView implements HasViews, OnViewChangedListener {

  /**
   * Prevents a second inflation when onFinishInflate is called again, for example by the framework
   * after XML inflation.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SelectorSettingsView_(Context context) {
    super(context);
    init_();
  }

  public SelectorSettingsView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public SelectorSettingsView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public SelectorSettingsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  public static SelectorSettingsView build(Context context) {
    SelectorSettingsView_ instance = new SelectorSettingsView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_settings_selector, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The super call runs on every invocation, including repeated ones that skip inflation.
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's notifier current so that registerOnViewChangedListener attaches to it,
    // then restores the previous notifier so registrations made around this call are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static SelectorSettingsView build(Context context, AttributeSet attrs) {
    SelectorSettingsView_ instance = new SelectorSettingsView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static SelectorSettingsView build(Context context, AttributeSet attrs, int defStyleAttr) {
    SelectorSettingsView_ instance = new SelectorSettingsView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public static SelectorSettingsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    SelectorSettingsView_ instance = new SelectorSettingsView_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleText = (TextView) hasViews.internalFindViewById(R.id.title_text);
    // The parent's setters dereference this field, so they only work after this assignment has
    // run.
    switcherView = (SwitcherView) hasViews.internalFindViewById(R.id.switcher_view);
    ready();
  }
}
