/*
 * Builds each page of the looping full-screen gallery as a PhotoDraweeView that fills its
 * container and fits the image in the center, then hands the image load to Coil's shared loader.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belrevia.core.utils.domain.models.Photo;

import coil.Coil;
import coil.request.ImageRequest;
import me.relex.photodraweeview.PhotoDraweeView;

import org.androidannotations.annotations.EBean;

/**
 * The full-screen gallery's pages: each photo at full size, fitted to the screen.
 */
@EBean
public class LoopPhotoFullScreenAdapter extends LoopPhotoBaseAdapter {

    Context context;

    @Override
    protected View createPage(ViewGroup container, Photo photo, int realPosition) {
        PhotoDraweeView view = new PhotoDraweeView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A photo with no image reference still gets a blank page, so the pager's page count stays
        // the same.
        if (photo.getPhoto() != null) {
            // enqueue returns at once, so the view is returned empty and filled when the load
            // finishes.
            Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context).data(photo.getPhoto()).target(view).build());
        }
        return view;
    }
}
