/*
 * Builds each page of the looping profile photo pager as a ParallaxImagePagerItemView, bound to
 * one photo, its index in the photo list, a value chosen from the current user's gender, and the
 * event listener stored beforehand.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.ui.views.ParallaxImagePagerItemView;

import belrevia.core.utils.domain.models.Photo;

import org.androidannotations.annotations.EBean;

/**
 * The photo carousel of My profile; a tap on a photo goes to the event listener with its index.
 */
@EBean
public class LoopPhotoAdapter extends LoopPhotoBaseAdapter {

    /**
     * Assigned by the subclass constructor and used to build every page.
     */
    Context context;

    private ParallaxImagePagerItemView.OnEventItemView eventListener;

    public void setEventListener(ParallaxImagePagerItemView.OnEventItemView eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected View createPage(ViewGroup container, Photo photo, int realPosition) {
        ParallaxImagePagerItemView view = new ParallaxImagePagerItemView(context);
        // Passes 1 when the current user isMale, otherwise 2. The listener is read when each page
        // is built, so pages built before setEventListener keep the earlier listener, or null.
        view.bind(photo, BrateVanApplication.getUserCommand().isMale() ? 1 : 2, realPosition, eventListener);
        return view;
    }
}
