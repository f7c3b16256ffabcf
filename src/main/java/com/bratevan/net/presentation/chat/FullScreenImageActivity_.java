/*
 * Extends FullScreenImageActivity to inject the image data extra, bind the toolbar, image view and
 * progress bar, and route the home button. onCreate injects the extra before
 * FullScreenImageActivity's own onCreate, then sets the layout. Setting the layout triggers
 * onViewChanged, which fills the view fields and calls ready(). IntentBuilder_ writes the extra
 * under the same key that injectExtras_ reads.
 */
package com.bratevan.net.presentation.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.R;
import com.bratevan.net.models.ui.chat.FullScreenImageDataUi;

import me.relex.photodraweeview.PhotoDraweeView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class FullScreenImageActivity_ extends FullScreenImageActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Key shared by the builder's fullScreenImageData and injectExtras_.
   */
  public final static String FULL_SCREEN_IMAGE_DATA_EXTRA = "fullScreenImageData";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier is swapped so init_ registers this activity with its own
    // notifier, then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so fullScreenImageData is available to the superclass's onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires onViewChanged, so the view fields are null until this call
    // returns.
    setContentView(R.layout.activity_chat_fullscreen_image);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so views are rebound whenever the content is
    // replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FullScreenImageActivity_.IntentBuilder_ intent(Context context) {
    return new FullScreenImageActivity_.IntentBuilder_(context);
  }

  public static FullScreenImageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new FullScreenImageActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = (Toolbar) hasViews.internalFindViewById(arab.dating.app.ahlam.net.R.id.toolbar);
    imageView = (PhotoDraweeView) hasViews.internalFindViewById(R.id.image_view);
    dotProgressBar = (DotProgressBar) hasViews.internalFindViewById(R.id.dot_progress_bar);
    // ready() runs only after all three view fields are assigned.
    ready();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home/up item is consumed here; other items go to the superclass.
      case android.R.id.home: {
        homeButtonClick();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no matching key, fullScreenImageData keeps its previous value.
    if (extras_!= null) {
      if (extras_.containsKey(FULL_SCREEN_IMAGE_DATA_EXTRA)) {
        fullScreenImageData = ((FullScreenImageDataUi) Parcels.unwrap(extras_.getParcelable(FULL_SCREEN_IMAGE_DATA_EXTRA)));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent re-runs injection so the shown image data follows the new intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<FullScreenImageActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, FullScreenImageActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), FullScreenImageActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launches through the fragment if one was given, else through an Activity context with any
      // stored options, else with plain startActivity, which drops the request code.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public FullScreenImageActivity_.IntentBuilder_ fullScreenImageData(FullScreenImageDataUi fullScreenImageData) {
      // Parceler wraps the data for the intent; injectExtras_ unwraps it back to
      // FullScreenImageDataUi.
      return super.extra(FULL_SCREEN_IMAGE_DATA_EXTRA, Parcels.wrap(fullScreenImageData));
    }
  }
}
