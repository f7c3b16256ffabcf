/*
 * Adds view lookup and binding to the confirmation dialog fragment. onCreate registers this object
 * as a listener on its own notifier, onCreateView inflates the dialog layout unless the superclass
 * already returned a view, and onViewCreated fires that notifier, which calls onViewChanged.
 * onViewChanged fetches each header, row, icon and message view by id, wires the row clicks and
 * finally calls setupViews. Every lookup goes through contentView_, which is set only between
 * onCreateView and onDestroyView.
 */
package com.bratevan.net.presentation.myprofile.confirmsocialnetwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates fragment_dialog_confirm_social_network, binds the networks' rows and their clicks, then
 * runs setupViews.
 */
public final class ConfirmSocialNetworkDialogFragment_ extends ConfirmSocialNetworkDialogFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while super.onCreate runs, so the
        // listener registered here lands on onViewChangedNotifier_; the previous notifier is put
        // back afterwards so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass wins; only a null one leads to inflating the layout, with
        // attachToRoot false so the fragment manager attaches it itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_confirm_social_network, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view dropped, internalFindViewById returns null until the next onCreateView, so
        // no lookup reaches a destroyed layout.
        contentView_ = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    private void onClick(HasViews hasViews, int id, Runnable action) {
        View view = hasViews.internalFindViewById(id);
        // An id missing from the layout is skipped silently, so that row simply gets no listener.
        if (view != null) view.setOnClickListener(v -> action.run());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerDialogView = (HeaderDialogView) hasViews.internalFindViewById(R.id.head_dialog);
        setFacebookIcon((ImageView) hasViews.internalFindViewById(R.id.iv_f));
        setFacebookView(hasViews.internalFindViewById(R.id.fl_f));
        setGoogleIcon((ImageView) hasViews.internalFindViewById(R.id.iv_g));
        setGoogleView(hasViews.internalFindViewById(R.id.fl_g));
        setVkIcon((ImageView) hasViews.internalFindViewById(R.id.iv_v));
        setVkView(hasViews.internalFindViewById(R.id.fl_v));
        setTelegramIcon(hasViews.internalFindViewById(R.id.iv_t));
        setTelegramView(hasViews.internalFindViewById(R.id.fl_t));
        setMailRuView(hasViews.internalFindViewById(R.id.fl_mr));
        setOdnoklassnikiView(hasViews.internalFindViewById(R.id.fl_o));
        setTikTokView(hasViews.internalFindViewById(R.id.fl_tt));
        extraMessageTextView = (TextView) hasViews.internalFindViewById(R.id.extra_message);
        onClick(hasViews, R.id.fl_f, this::onFacebookVerifyClick);
        onClick(hasViews, R.id.fl_g, this::onGoogleVerifyClick);
        onClick(hasViews, R.id.fl_t, this::onTelegramVerifyClick);
        onClick(hasViews, R.id.fl_v, this::onVkVerifyClick);
        onClick(hasViews, R.id.fl_mr, this::onMailRuVerifyClick);
        onClick(hasViews, R.id.fl_tt, this::onTikTokVerifyClick);
        // setupViews runs last, after every field above has been assigned, though each may still
        // be null when its id is absent from the layout.
        setupViews();
    }
}
