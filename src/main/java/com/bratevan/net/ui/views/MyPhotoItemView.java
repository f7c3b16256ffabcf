/*
 * bind sets everything from one Photo. It loads the thumbnail, or else the full photo, through
 * Coil and shows at most one state overlay chosen by the photo's view type. It also sets the
 * selection overlay, and shows the 1-based number and the delete button in edit mode on plain or
 * waiting photos only. bind stores the listener and the edit flag that every click handler reads,
 * so it must run before any click. Cancelling an upload and deleting both reach onDeletePhoto; a
 * tap on the error reports a fixed message through showUploadError.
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

import belrevia.core.utils.domain.models.MyPhotoItemModel;
import belrevia.core.utils.domain.models.Photo;

import coil.Coil;
import coil.request.ImageRequest;

import org.androidannotations.annotations.EViewGroup;

/**
 * A tile of My photos: the photo with an overlay for its state (waiting for moderation, uploading,
 * failed, being deleted) and, in edit mode, its number and a delete button.
 */
@EViewGroup
public class MyPhotoItemView extends RelativeLayout {

    public interface OnEventsPhotoItem {
        void onPhotoItemClick(MyPhotoItemView view);

        void showUploadError(MyPhotoItemView view, String message);

        void onDeletePhoto(MyPhotoItemView view);
    }

    RelativeLayout rootLayout;
    AppCompatImageView photoImage;
    View overlayModeration;
    View overlayLoading;
    View overlayError;
    View dotLayout;
    View overlaySelected;
    MagicProgressCircle magicProgressCircle;
    ImageView cancelUploadImage;
    TextView numberPhotoText;
    ImageView deletePhotoImage;

    private OnEventsPhotoItem listener;
    private boolean editMode;

    public MyPhotoItemView(Context context) {
        super(context);
    }

    public void bind(Photo photo, int position, boolean editMode, boolean selected, OnEventsPhotoItem listener) {
        this.listener = listener;
        this.editMode = editMode;
        MyPhotoItemModel.MyPhotoItemType type = photo.getViewType();
        // If both URLs are null, nothing is loaded and the image view is not cleared.
        String url = photo.getThumbUrl() != null ? photo.getThumbUrl() : photo.getPhoto();
        if (url != null) {
            Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext()).data(url).target(photoImage).build());
        }
        overlayModeration.setVisibility(type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_WAIT ? VISIBLE : GONE);
        overlayLoading.setVisibility(type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_PROGRESS ? VISIBLE : GONE);
        overlayError.setVisibility(type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_ERROR ? VISIBLE : GONE);
        dotLayout.setVisibility(type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_DOT ? VISIBLE : GONE);
        overlaySelected.setVisibility(selected ? VISIBLE : GONE);
        // Positions start at 0, so the tile at position 0 shows 1.
        setNumberPhoto(position + 1);
        // Only finished photos and photos awaiting moderation can be numbered and deleted.
        // Uploading, failed and dot tiles cannot.
        boolean photoTile = type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO || type == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_WAIT;
        numberPhotoText.setVisibility(editMode && photoTile ? VISIBLE : GONE);
        setDeleteVisible(editMode && photoTile);
        rootLayout.setOnClickListener(v -> {
            // in edit mode a tap picks the tile; otherwise it is the tile's own click (the gallery)
            if (this.editMode) {
                // The listener passed to bind must be non-null whenever editMode is true.
                listener.onPhotoItemClick(this);
            } else {
                performClick();
            }
        });
    }

    public void setNumberPhoto(int number) {
        numberPhotoText.setText(String.valueOf(number));
    }

    public void setDeleteVisible(boolean visible) {
        deletePhotoImage.setVisibility(visible ? VISIBLE : GONE);
    }

    void onCancelUploadClick() {
        // The listener gets no other hint of whether cancel or delete was tapped.
        listener.onDeletePhoto(this);
    }

    void onShowReportClick() {
        // The text is the fixed upload-error string, not anything taken from the failed upload.
        listener.showUploadError(this, getResources().getString(R.string.my_photo_upload_error));
    }

    void onDeletePhotoClick() {
        listener.onDeletePhoto(this);
    }
}
