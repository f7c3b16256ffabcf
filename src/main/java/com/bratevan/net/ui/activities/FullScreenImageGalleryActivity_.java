/*
 * Extends FullScreenImageGalleryActivity and fills in its fields. During onCreate it installs its
 * own view-change notifier, creates the adapter and copies intent extras into the parent's fields:
 * the Parceler-wrapped photo list, the loop flag, the title, the start position and the profile
 * id. When the layout is set, onViewChanged binds the views, hooks the done button and runs the
 * parent's title, window and carousel setup. IntentBuilder_ writes the extras under the same keys
 * that readIntentExtras reads.
 */
package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.LoopPhotoFullScreenAdapter_;
import com.bratevan.net.ui.views.PhotoCarouselView;

import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class FullScreenImageGalleryActivity_ extends FullScreenImageGalleryActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It collects the listeners registered while it is the current
     * notifier and fires them from every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this the static current notifier lets the registration in init_ land on it. The
        // previous notifier is put back after super.onCreate so the global state is the same as
        // before. init_ runs first, so the adapter and extras are set before the parent's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and this triggers onViewChanged, so the view fields are bound
        // only after inflation.
        setContentView(R.layout.activity_full_screen_image_gallery);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = LoopPhotoFullScreenAdapter_.getInstance_(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so the view fields rebind whichever way the content view is
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras. Fields whose keys are absent keep their earlier
        // values, and the views are not refreshed here.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id the layout lacks, and the cast passes that
        // null on.
        titleView = (TextView) hasViews.internalFindViewById(R.id.title_toolbar);
        statusView = (TextView) hasViews.internalFindViewById(R.id.status_photo_text);
        carousel = (PhotoCarouselView) hasViews.internalFindViewById(R.id.photo_carousel_view);
        View builtIn = hasViews.internalFindViewById(R.id.done_button);
        // A layout without a done button simply gets no close handler.
        if (builtIn!= null)
            builtIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenImageGalleryActivity_.this.requestClose();
                }
            });
        // These run after every view field is assigned: title first, then the full-screen window,
        // then the carousel.
        updateTitle();
        setFullScreenWindow();
        setupCarousel();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    private void readIntentExtras() {
        // getExtras is null for an intent with no extras, and then every field keeps its default.
        // Each key is checked first, so a missing key never overwrites a field with 0, false or
        // null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("DataPhotos")) {
                // Reverses the Parcels.wrap done in withDataPhotos and is cast to a raw List.
                photos = ((List) Parcels.unwrap(extras_.getParcelable("DataPhotos")));
            }
            if (extras_.containsKey("WithStatus")) {
                // The "WithStatus" flag is stored in loopEnabled.
                loopEnabled = extras_.getBoolean("WithStatus");
            }
            if (extras_.containsKey("Title")) {
                title = extras_.getString("Title");
            }
            if (extras_.containsKey("CurrentPosition")) {
                startPosition = extras_.getInt("CurrentPosition");
            }
            if (extras_.containsKey("id")) {
                profileId = extras_.getString("id");
            }
        }
    }

    public static IntentBuilder_ intentForContext(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentForFragment(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, FullScreenImageGalleryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), FullScreenImageGalleryActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment. An Activity context uses
            // ActivityCompat with any stored options. Any other context starts the screen with no
            // result, and requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public FullScreenImageGalleryActivity_.IntentBuilder_ withCurrentPosition(int currentPosition) {
            return ((FullScreenImageGalleryActivity_.IntentBuilder_) super.extra("CurrentPosition", currentPosition));
        }

        public FullScreenImageGalleryActivity_.IntentBuilder_ withDataPhotos(List DataPhotos) {

            // Parcels.wrap makes the list parcelable. readIntentExtras unwraps it under the same
            // "DataPhotos" key.
            return ((FullScreenImageGalleryActivity_.IntentBuilder_) super.extra("DataPhotos", Parcels.wrap(DataPhotos)));
        }

        public FullScreenImageGalleryActivity_.IntentBuilder_ withTitle(String title) {
            return ((FullScreenImageGalleryActivity_.IntentBuilder_) super.extra("Title", title));
        }

        public FullScreenImageGalleryActivity_.IntentBuilder_ withStatus(boolean status) {
            return ((FullScreenImageGalleryActivity_.IntentBuilder_) super.extra("WithStatus", status));
        }

    }

}
