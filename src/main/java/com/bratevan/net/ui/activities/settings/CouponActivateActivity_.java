/*
 * Subclass that the coupon screen is launched as. It wires the parent's view fields and handlers
 * once the layout is set. onCreate registers this class with its own view-change notifier, runs
 * the parent's onCreate and then sets the layout, which triggers onViewChanged. That method finds
 * the toolbar, edit text and send button, attaches the clear and send click handlers and the text
 * watcher, and only then calls initViews. It also routes updateSubmitButton onto the UI thread.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CouponActivateActivity_ extends CouponActivateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier, so only listeners registered during this activity's onCreate are told
     * about the layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CouponActivateActivity_.IntentBuilder_ intentFor(Context context) {
        return new CouponActivateActivity_.IntentBuilder_(context);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, which onCreate arranges.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The notifier swap brackets registration and the parent's onCreate, and the previous notifier
     * is then restored. The layout is set last, so that setContentView triggers onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_coupon_activate);
    }

    /**
     * Each content change re-runs onViewChanged, which binds views and attaches listeners again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Runs the parent's button update through UiThreadExecutor with zero delay, so the enable flag
     * and background change on the main thread whichever thread calls it.
     */
    @Override
    void updateSubmitButton(final boolean enabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponActivateActivity_.super.updateSubmitButton(enabled);
            }

        }, 0L);
    }

    /**
     * Missing views are skipped by the null checks and their handler stays unattached. initViews
     * runs last, so the toolbar is bound before setupToolbar uses it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        couponEditText = ((AppCompatEditText) hasViews.internalFindViewById(R.id.coupon_edit_text));
        sendButton = ((CircularProgressButton) hasViews.internalFindViewById(R.id.send_coupon_button));
        {
            View view = hasViews.internalFindViewById(R.id.clear_coupon_code_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CouponActivateActivity_.this.clearCode();
                    }
                });
            }
        }
        {
            // Uses the send button field just bound instead of a second lookup.
            View view = sendButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CouponActivateActivity_.this.submitCode();
                    }

                });
            }
        }
        {
            // Only afterTextChanged is forwarded. It sees the final text after each edit,
            // including the rewrite that onCodeTextChanged makes itself.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.coupon_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        CouponActivateActivity_.this.onCodeTextChanged(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        initViews();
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

    /**
     * Builds the launch intent for the coupon screen; it has no extras of its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CouponActivateActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CouponActivateActivity_.class);
        }

        /**
         * Starts for a result from the fragment if one is stored, otherwise from an Activity
         * context with any stored options. A plain Context cannot receive a result, so the
         * activity is only started.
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

    }

}
