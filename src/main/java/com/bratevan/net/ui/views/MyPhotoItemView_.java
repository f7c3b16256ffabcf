/*
 * Builds a MyPhotoItemView from view_my_photo_list_item and wires it up. It binds the photo, the
 * moderation, loading, error and selected overlays, the dot layout, the progress circle, the
 * number text and the action icons. Clicks on three icons go to the superclass's handlers. build
 * creates the instance and calls onFinishInflate by hand, and that first call inflates the layout
 * and fires the notifier registered in the constructor, whose onViewChanged does all the lookups.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import arab.dating.app.ahlam.net.R;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPhotoItemView_ extends MyPhotoItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public MyPhotoItemView_(Context context) {
        super(context);
        init();
    }

    public static MyPhotoItemView build(Context context) {
        MyPhotoItemView_ instance = new MyPhotoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swap in this instance's notifier just long enough to register on it, then restore the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflate and bind once; a later call only reaches super.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_my_photo_list_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.root_layout);
        photoImage = (AppCompatImageView) hasViews.internalFindViewById(R.id.photo_image);
        overlayModeration = hasViews.internalFindViewById(R.id.overlay_moderation);
        overlayLoading = hasViews.internalFindViewById(R.id.overlay_loading);
        overlayError = hasViews.internalFindViewById(R.id.overlay_error);
        dotLayout = hasViews.internalFindViewById(R.id.dot_layout);
        overlaySelected = hasViews.internalFindViewById(R.id.overlay_selected);
        magicProgressCircle = (MagicProgressCircle) hasViews.internalFindViewById(R.id.magic_progress_circle);
        cancelUploadImage = (ImageView) hasViews.internalFindViewById(R.id.cancel_upload_image);
        numberPhotoText = (TextView) hasViews.internalFindViewById(R.id.number_photo_text);
        deletePhotoImage = (ImageView) hasViews.internalFindViewById(R.id.delete_photo_image);

        // The report icon is needed only for its click handler, so it stays a local rather than a
        // field.
        View showReportImage = hasViews.internalFindViewById(R.id.show_report_image);
        // Each handler is attached only when its view was found, so a layout without one of these
        // ids skips it instead of throwing.
        if (cancelUploadImage != null) {
            cancelUploadImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener forwards to a handler on this item view itself, not on the
                    // clicked child, so the handlers can reach all bound fields.
                    MyPhotoItemView_.this.onCancelUploadClick();
                }
            });
        }
        if (showReportImage != null) {
            showReportImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPhotoItemView_.this.onShowReportClick();
                }
            });
        }
        if (deletePhotoImage != null) {
            deletePhotoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPhotoItemView_.this.onDeletePhotoClick();
                }
            });
        }
    }

}
