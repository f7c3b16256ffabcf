package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;

import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.ui.views.SocialNetworkPhotoItemView;

import org.androidannotations.annotations.EBean;

/**
 * The rows of the Facebook photo import (Photo items), with a loading row while a page loads.
 */
@EBean
public class SocialNetworkPhotoItemAdapter extends LoadingItemsAdapter<Photo> {

    @Override
    protected View createItemView(Context context) {
        return new SocialNetworkPhotoItemView(context);
    }

    @Override
    protected void bind(View view, Photo item) {
        ((SocialNetworkPhotoItemView) view).bind(item);
    }
}
