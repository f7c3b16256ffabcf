package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;

import com.bratevan.net.mvp.models.facebook.albums.Album;
import com.bratevan.net.ui.views.SocialNetworkPhotoCategoryItemView;

import org.androidannotations.annotations.EBean;

/**
 * The rows of the Facebook photo import (Album items), with a loading row while a page loads.
 */
@EBean
public class SocialNetworkPhotoCategoryAdapter extends LoadingItemsAdapter<Album> {

    @Override
    protected View createItemView(Context context) {
        return new SocialNetworkPhotoCategoryItemView(context);
    }

    @Override
    protected void bind(View view, Album item) {
        ((SocialNetworkPhotoCategoryItemView) view).bind(item);
    }
}
