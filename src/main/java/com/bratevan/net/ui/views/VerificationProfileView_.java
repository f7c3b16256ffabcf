/*
 * Inflates the verification layout into this view once, then binds every child the parent class
 * uses by id and wires the four action links to the parent's tap handlers. Binding goes through
 * the view's own notifier, which calls onViewChanged right after inflation, so bindDetails can
 * only work once onFinishInflate has run.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationProfileView_ extends VerificationProfileView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public VerificationProfileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Temporarily makes this view's notifier the current one so the registration lands on it,
        // then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated into the view a second time if
        // onFinishInflate is called again.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_verification_profile, this);
            // Triggers onViewChanged below with this view as the lookup source.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no such id; the casts assume the ids name
        // views of the declared types.
        this.photoStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.check_photo_status_icon);
        this.emailStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.check_email_status_icon);
        this.profileStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.check_profile_status_icon);
        this.phoneStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.check_phone_status_icon);
        this.photoStatusTitle = (TextView) hasViews.internalFindViewById(R.id.check_photo_status_title);
        this.uploadPhotoTitle = (TextView) hasViews.internalFindViewById(R.id.upload_photo_title);
        this.emailStatusTitle = (TextView) hasViews.internalFindViewById(R.id.check_email_status_title);
        this.confirmEmailTitle = (TextView) hasViews.internalFindViewById(R.id.confirm_email_title);
        this.profileStatusTitle = (TextView) hasViews.internalFindViewById(R.id.check_profile_status_title);
        this.confirmProfileTitle = (TextView) hasViews.internalFindViewById(R.id.confirm_profile_title);
        this.phoneStatusTitle = (TextView) hasViews.internalFindViewById(R.id.check_phone_status_title);
        this.confirmPhoneTitle = (TextView) hasViews.internalFindViewById(R.id.confirm_phone_title);
        // The grid that holds all social icons must exist in the layout, since the parent uses it
        // without a null check.
        this.socialIconList = (AutoGridLayout) hasViews.internalFindViewById(R.id.social_network_icon_list);
        // The social icon fields may stay null; the parent then builds icons for those networks
        // from its icon map instead.
        this.fbCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.fb_check_icon);
        this.googleCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.google_check_icon);
        this.vkCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.vk_check_icon);
        this.okCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.ok_check_icon);
        this.telegramCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.telegram_check_icon);
        this.tiktokCheckIcon = (SocialNetworkCheckIconView) hasViews.internalFindViewById(R.id.tiktok_check_icon);
        // Links are wired only when present; each tap goes through the parent handler, which
        // ignores it outside edit mode.
        if (this.uploadPhotoTitle != null) {
            this.uploadPhotoTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationProfileView_.this.uploadPhoto();
                }
            });
        }
        if (this.confirmEmailTitle != null) {
            this.confirmEmailTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationProfileView_.this.confirmEmail();
                }
            });
        }
        if (this.confirmProfileTitle != null) {
            this.confirmProfileTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationProfileView_.this.confirmProfile();
                }
            });
        }
        // The phone link reaches the listener only when the bound details carry a phone link.
        if (this.confirmPhoneTitle != null) {
            this.confirmPhoneTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationProfileView_.this.confirmPhone();
                }
            });
        }
    }
}
