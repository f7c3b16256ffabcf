/*
 * Subclass of SettingsChangePasswordActivity that reads the category model from the intent and
 * wires the password form. onCreate registers this object on its own view notifier and reads the
 * extras before the base onCreate runs, then inflates activity_settings_change_password. The
 * overridden setContentView fires onViewChanged, which binds the toolbar, input layout, field and
 * button, attaches a click listener and a text watcher, and finally calls setupView.
 * IntentBuilder_ writes the settingCategoryModel extra that loadExtras unwraps.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

@SuppressLint("Registered")
public final class SettingsChangePasswordActivity_
    extends SettingsChangePasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; binding happens only when setContentView notifies it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsChangePasswordActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so init_ registers here, and restores the previous
        // one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate so categoryModel is set before the base class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged.
        setContentView(R.layout.activity_settings_change_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras or no settingCategoryModel key, categoryModel keeps its current value,
        // which is null on a first launch, and setupToolbar will then throw.
        if (extras_!= null) {
            if (extras_.containsKey("settingCategoryModel")) {
                categoryModel = ((SettingCategoryModel) Parcels.unwrap(extras_.getParcelable("settingCategoryModel")));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; a missing key leaves the earlier model in place.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsChangePasswordActivity_.IntentBuilder_ builderFromFragment(Fragment fragment) {
        return new SettingsChangePasswordActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        passwordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.password_text_input_layout));
        passwordText = ((TextInputEditText) hasViews.internalFindViewById(R.id.password_text));
        changeButton = ((CircularProgressButton) hasViews.internalFindViewById(R.id.change_password_button));
        // The same password_text view is looked up again as a plain TextView for the watcher.
        final TextView view_password_text = ((TextView) hasViews.internalFindViewById(R.id.password_text));
        // Listeners are attached only to views the layout actually contains.
        if (changeButton!= null) {
            changeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap submits the current text through submitPassword.
                    SettingsChangePasswordActivity_.this.submitPassword();
                }

            }
            );
        }
        if (view_password_text!= null) {
            view_password_text.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, so an error set by showPasswordError disappears as
                    // soon as the user types.
                    SettingsChangePasswordActivity_.this.clearPasswordError(view_password_text);
                }

            }

            );
        }
        // Runs last, after every field is bound, because setupToolbar reads toolbar and
        // categoryModel.
        setupView();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsChangePasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be non-null.
            super(fragment.getActivity(), SettingsChangePasswordActivity_.class);
            this.fragment = fragment;
        }

        public SettingsChangePasswordActivity_.IntentBuilder_ withCategoryModel(SettingCategoryModel value) {
            return super.extra("settingCategoryModel", Parcels.wrap(value));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; without one, an Activity context gets it
            // through ActivityCompat, and any other context just starts the activity without a
            // result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
