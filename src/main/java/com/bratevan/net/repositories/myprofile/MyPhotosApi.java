/*
 * Retrofit declarations for the member's photo calls. Every call POSTs to the base path with
 * service MemberPhotos and a task naming the action. The default methods fill those two values, so
 * callers pass only the data, and each answer is a PhotosModel.
 */
package com.bratevan.net.repositories.myprofile;

import belrevia.core.utils.rest.models.photos.PhotosModel;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The member's own photos: list, upload, delete, order and the avatar.
 */
public interface MyPhotosApi {
    @FormUrlEncoded
    @POST("/")
    Single<PhotosModel> getMyPhotos(@Field("service") String service, @Field("task") String task);

    default Single<PhotosModel> getMyPhotos() {
        return getMyPhotos("MemberPhotos", "GetMyPhotos");
    }

    /**
     * Multipart, so service and task travel as parts beside the photo instead of as form fields.
     */
    @Multipart
    @POST("/")
    Single<PhotosModel> addPhoto(@Part MultipartBody.Part photo, @Part("service") RequestBody service, @Part("task") RequestBody task);

    default Single<PhotosModel> addPhoto(MultipartBody.Part photo) {
        // A null media type sends these parts as plain UTF-8 text without a Content-Type.
        return addPhoto(photo, RequestBody.create("MemberPhotos", null), RequestBody.create("AddPhoto", null));
    }

    /**
     * Only the address is sent; the server fetches the image itself.
     */
    @FormUrlEncoded
    @POST("/")
    Single<PhotosModel> addUrlPhoto(@Field("url") String url, @Field("service") String service, @Field("task") String task);

    default Single<PhotosModel> addUrlPhoto(String url) {
        return addUrlPhoto(url, "MemberPhotos", "AddUrlPhoto");
    }

    @FormUrlEncoded
    @POST("/")
    Single<PhotosModel> deletePhoto(@Field("photo_id") int photoId, @Field("service") String service, @Field("task") String task);

    default Single<PhotosModel> deletePhoto(int photoId) {
        return deletePhoto(photoId, "MemberPhotos", "DeletePhoto");
    }

    /** ids: the photo ids in their new order, joined by commas */
    @FormUrlEncoded
    @POST("/")
    Single<PhotosModel> savePhotosOrder(@Field("photo_ids") String ids, @Field("service") String service, @Field("task") String task);

    /**
     * Example: photos 12, 7 and 30, in that order, are sent as "12,7,30".
     */
    default Single<PhotosModel> savePhotosOrder(String ids) {
        return savePhotosOrder(ids, "MemberPhotos", "SavePhotosOrder");
    }

    @FormUrlEncoded
    @POST("/")
    Single<PhotosModel> setAvatar(@Field("photo_id") int photoId, @Field("service") String service, @Field("task") String task);

    default Single<PhotosModel> setAvatar(int photoId) {
        return setAvatar(photoId, "MemberPhotos", "SetAvatar");
    }
}
