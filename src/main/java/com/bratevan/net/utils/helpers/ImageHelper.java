package com.bratevan.net.utils.helpers;

import android.content.Context;

import org.androidannotations.annotations.EBean;

/**
 * Image work for the photo screens, bound to their context.
 */
@EBean
public class ImageHelper {

    Context context;
}
