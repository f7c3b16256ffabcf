package com.bratevan.net.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.events.UploadPhotoEvent;
import com.bratevan.net.repositories.myprofile.MyPhotosApi;

import belrevia.core.utils.domain.models.MyPhotoItemModel;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.rest.models.photos.PhotosModel;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.greenrobot.eventbus.EventBus;

/**
 * Uploads the member's photos one after another. Each upload is a tile (a Photo in
 * getUploadingPhotos) from the start until the server has it; its progress and end go out as
 * UploadPhotoEvent, and the uploaded photo is added to the stored profile.
 */
@EIntentService
public class UploadPhotoService extends IntentService {

    private static final Map<String, Photo> uploadingPhotos = Collections.synchronizedMap(new LinkedHashMap<>());

    public UploadPhotoService() {
        super("UploadPhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // the generated subclass runs the actions
    }

    /** The uploads not finished yet (failed ones too), by file path or URL. */
    public static Map<String, Photo> getUploadingPhotos() {
        return uploadingPhotos;
    }

    @ServiceAction
    void uploadPhoto(String path) {
        Photo photo = startUpload(path, Uri.fromFile(new File(path)).toString());
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(),
                RequestBody.create(file, MediaType.parse("image/*")));
        finishUpload(path, photo, api -> api.addPhoto(part).blockingGet());
    }

    /** A photo from a social network, which the server fetches from its URL. */
    @ServiceAction
    void uploadUrlPhoto(String url) {
        Photo photo = startUpload(url, url);
        finishUpload(url, photo, api -> api.addUrlPhoto(url).blockingGet());
    }

    private Photo startUpload(String key, String localUrl) {
        Photo photo = new Photo();
        photo.setPhoto(localUrl);
        photo.setViewType(MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO_PROGRESS);
        uploadingPhotos.put(key, photo);
        EventBus.getDefault().post(new UploadPhotoEvent(photo, false));
        return photo;
    }

    private interface Request {
        PhotosModel send(MyPhotosApi api);
    }

    private void finishUpload(String key, Photo photo, Request request) {
        PhotosModel model = null;
        try {
            model = request.send(BrateVanApplication.getInstance().getRetrofit().create(MyPhotosApi.class));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (model != null && "success".equals(model.getAlertCode()) && model.getPhoto() != null) {
            // the tile becomes the uploaded photo
            Photo uploaded = model.getPhoto();
            photo.setPhotoId(uploaded.getPhotoId());
            photo.setPhoto(uploaded.getPhoto());
            photo.setThumbUrl(uploaded.getThumbUrl());
            photo.setStatus(uploaded.getStatus());
            photo.setViewType(null);
            uploadingPhotos.remove(key);
            BrateVanApplication.getUserCommand().addPhoto(photo);
        } else {
            photo.setViewType(MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_ERROR);
            EventBus.getDefault().post(new UploadPhotoEvent(photo, false));
        }
    }
}
