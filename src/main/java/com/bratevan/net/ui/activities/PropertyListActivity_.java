/*
 * Subclass that IntentBuilder_ launches. It reads the launch extras into the parent's fields,
 * binds the toolbar, container and title views, and then calls showContent. onCreate registers
 * this class with its own view-change notifier, injects the extras, runs the parent's onCreate and
 * sets the layout. Each setContentView override then fires onViewChanged, which does the view
 * lookups and builds the content. IntentBuilder_ is the launching side and writes each field under
 * the same key that injectExtras_ reads back.
 */
package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class PropertyListActivity_ extends PropertyListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier, so the setContentView calls here reach only listeners registered during
     * this activity's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for starting the screen from a Context or from a support fragment.
     */
    public static PropertyListActivity_.IntentBuilder_ intentFor(Context context) {
        return new PropertyListActivity_.IntentBuilder_(context);
    }

    public static PropertyListActivity_.IntentBuilder_ intentFor(Fragment supportFragment) {
        return new PropertyListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Registration must happen while onViewChangedNotifier_ is the current notifier, which
     * onCreate arranges.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each key overwrites its field only when present. Absent extras leave the defaults, or leave
     * earlier values when this runs again from setIntent. manufacturerId is read as a Serializable
     * Integer, and extParam and selectedIds arrive wrapped by Parcels and are unwrapped here.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("saveRequest")) {
                saveRequest = extras_.getBoolean("saveRequest");
            }
            if (extras_.containsKey("withoutSaveRequest")) {
                withoutSaveRequest = extras_.getBoolean("withoutSaveRequest");
            }
            if (extras_.containsKey("manufacturers")) {
                manufacturers = extras_.getBoolean("manufacturers");
            }
            if (extras_.containsKey("manufacturerId")) {
                manufacturerId = ((Integer) extras_.getSerializable("manufacturerId"));
            }
            if (extras_.containsKey("title")) {
                title = extras_.getCharSequence("title");
            }
            if (extras_.containsKey("extParam")) {
                extParam = ((ExtParam) Parcels.unwrap(extras_.getParcelable("extParam")));
            }
            if (extras_.containsKey("propertyId")) {
                propertyId = extras_.getString("propertyId");
            }
            if (extras_.containsKey("selectType")) {
                selectType = extras_.getString("selectType");
            }
            if (extras_.containsKey("editTextHint")) {
                editTextHint = extras_.getString("editTextHint");
            }
            if (extras_.containsKey("editTextValue")) {
                editTextValue = extras_.getString("editTextValue");
            }
            if (extras_.containsKey("selectedIds")) {
                selectedIds = ((List) Parcels.unwrap(extras_.getParcelable("selectedIds")));
            }
            if (extras_.containsKey("withNotSelectedVariant")) {
                withNotSelectedVariant = extras_.getBoolean("withNotSelectedVariant");
            }
        }
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters. The notifier swap brackets registration and the parent's onCreate, and the
     * previous notifier is then restored. setContentView comes last, so the extras are already in
     * the fields when onViewChanged calls showContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_property_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras for the new intent. It does not rerun showContent by itself.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Looks up the three views and then calls showContent, so every setContentView call rebuilds
     * the screen's content.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        containerFragment = ((FrameLayout) hasViews.internalFindViewById(R.id.container_fragment));
        titleToolbar = ((TextView) hasViews.internalFindViewById(R.id.title_toolbar));
        showContent();
    }

    /**
     * Gives the same notification as the layout-id overload, so all three ways of setting content
     * rebind the views.
     */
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

    /**
     * Builds the launch intent. Each setter stores one extra under the key injectExtras_ reads and
     * returns the builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PropertyListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PropertyListActivity_.class);
        }

        /**
         * Keeps the fragment so that startForResult delivers the result to it rather than to its
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PropertyListActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starts from the fragment when one was given, otherwise from an Activity context with any
         * stored options. A plain Context cannot receive a result, so in that case the activity is
         * only started.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PropertyListActivity_.IntentBuilder_ saveRequest(boolean saveRequest) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("saveRequest", saveRequest));
        }

        public PropertyListActivity_.IntentBuilder_ withoutSaveRequest(boolean withoutSaveRequest) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("withoutSaveRequest", withoutSaveRequest));
        }

        public PropertyListActivity_.IntentBuilder_ manufacturers(boolean manufacturers) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("manufacturers", manufacturers));
        }

        public PropertyListActivity_.IntentBuilder_ manufacturerId(Integer manufacturerId) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("manufacturerId", manufacturerId));
        }

        /**
         * The cast to Serializable requires a CharSequence that is also serializable, as String
         * is.
         */
        public PropertyListActivity_.IntentBuilder_ title(CharSequence title) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("title", (Serializable) title));
        }

        /**
         * extParam and selectedIds are wrapped with Parcels to match the unwrap in injectExtras_.
         */
        public PropertyListActivity_.IntentBuilder_ extParam(ExtParam extParam) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("extParam", Parcels.wrap(extParam)));
        }

        public PropertyListActivity_.IntentBuilder_ propertyId(String propertyId) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("propertyId", propertyId));
        }

        public PropertyListActivity_.IntentBuilder_ selectType(String selectType) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("selectType", selectType));
        }

        public PropertyListActivity_.IntentBuilder_ editTextHint(String editTextHint) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("editTextHint", editTextHint));
        }

        public PropertyListActivity_.IntentBuilder_ editTextValue(String editTextValue) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("editTextValue", editTextValue));
        }

        public PropertyListActivity_.IntentBuilder_ selectedIds(List selectedIds) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("selectedIds", Parcels.wrap(selectedIds)));
        }

        public PropertyListActivity_.IntentBuilder_ withNotSelectedVariant(boolean withNotSelectedVariant) {
            return ((PropertyListActivity_.IntentBuilder_) super.extra("withNotSelectedVariant", withNotSelectedVariant));
        }

    }

}
