/*
 * Retrofit declarations for location lookups. Each call is a form POST to the base path, where the
 * service and task fields choose the handler. The default methods fill those two fields, so
 * callers pass only parentId or query, with mode.
 */
package com.bratevan.net.repositories.myprofile;

import belrevia.core.utils.rest.models.geo.GeoRegionsModel;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The location tree (countries, their regions, the regions' cities) and the search in it.
 */
public interface GeoRegionsApi {
    @FormUrlEncoded
    @POST("/")
    Single<GeoRegionsModel> getGeoRegions(@Field("parent_id") int parentId, @Field("mode") String mode,
                                          @Field("service") String service, @Field("task") String task);

    default Single<GeoRegionsModel> getGeoRegions(int parentId, String mode) {
        return getGeoRegions(parentId, mode, "Geo", "GetGeoRegions");
    }

    @FormUrlEncoded
    @POST("/")
    Single<GeoRegionsModel> searchGeoRegions(@Field("query") String query, @Field("mode") String mode,
                                             @Field("service") String service, @Field("task") String task);

    /**
     * Same endpoint and service as the listing, with query in place of parent_id and task
     * SearchGeoRegions.
     */
    default Single<GeoRegionsModel> searchGeoRegions(String query, String mode) {
        return searchGeoRegions(query, mode, "Geo", "SearchGeoRegions");
    }
}
