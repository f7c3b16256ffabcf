/*
 * Turns upload intents into calls on the parent service. IntentBuilder_ sets the action and its
 * one string extra. onHandleIntent runs on the IntentService worker thread, reads them back and
 * runs the matching upload, so uploads queued together run one by one.
 */
package com.bratevan.net.services;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Generated subclass of the service: each action is an intent action whose extras carry its
 * argument; onHandleIntent runs the matching method.
 */
public final class UploadPhotoService_ extends UploadPhotoService {

    public static final String ACTION_UPLOAD_PHOTO = "uploadPhoto";
    public static final String ACTION_UPLOAD_URL_PHOTO = "uploadUrlPhoto";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_UPLOAD_PHOTO.equals(action)) {
            // Keys must match those the builder writes; a missing extra arrives as null.
            super.uploadPhoto(intent.getStringExtra("path"));
        } else if (ACTION_UPLOAD_URL_PHOTO.equals(action)) {
            super.uploadUrlPhoto(intent.getStringExtra("url"));
        }
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, UploadPhotoService_.class);
        }

        public IntentBuilder_ uploadPhoto(String path) {
            // Each builder call sets the action, so a second call replaces the first action while
            // the first extra stays in the intent.
            action(ACTION_UPLOAD_PHOTO);
            super.extra("path", path);
            return this;
        }

        public IntentBuilder_ uploadUrlPhoto(String url) {
            action(ACTION_UPLOAD_URL_PHOTO);
            super.extra("url", url);
            return this;
        }
    }
}
