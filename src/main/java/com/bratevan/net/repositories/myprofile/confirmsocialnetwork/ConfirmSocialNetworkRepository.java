package com.bratevan.net.repositories.myprofile.confirmsocialnetwork;

import com.bratevan.net.data.myprofile.confirmsocialnetwork.ConfirmSocialNetworkApiService;
import com.bratevan.net.data.myprofile.confirmsocialnetwork.SocialNetworkConfigDataStore;
import com.bratevan.net.models.mappers.myprofile.verifiedsocialnetworks.VerifiedSocialNetworkMapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class ConfirmSocialNetworkRepository {

    private SocialNetworkConfigDataStore dataStore;

    private ConfirmSocialNetworkApiService apiService;

    private VerifiedSocialNetworkMapper verifiedMapper;

    public ConfirmSocialNetworkRepository(SocialNetworkConfigDataStore dataStore, ConfirmSocialNetworkApiService apiService,
                                          VerifiedSocialNetworkMapper verifiedSocialNetworkMapper) {
        this.dataStore = dataStore;
        this.apiService = apiService;
        this.verifiedMapper = verifiedSocialNetworkMapper;
    }

    /**
     * Reading the config is deferred until subscription, so each subscriber gets the data store's
     * value at that moment rather than when getConfig was called.
     */
    public Single getConfig() {
        return Single.create(this::emitConfig);
    }

    /**
     * If the data store returns null, RxJava reports an error to the subscriber instead of a
     * success.
     */
    private void emitConfig(SingleEmitter emitter) {
        emitter.onSuccess(dataStore.getConfig());
    }

    public void clearConfigCache() {
        dataStore.clearConfigCache();
    }

    public void clearVerifiedCache() {
        dataStore.clearVerifiedCache();
    }

    public void clearSocialNetworkData() {
        dataStore.clearSocialNetworkData();
    }

    public void resetConfig() {
        dataStore.resetConfig();
    }

    public void resetVerified() {
        dataStore.resetVerified();
    }

    /**
     * Each verify call sends the same "SocialNetworks" module with its own per-network action name
     * and the token, and maps the response with verifiedMapper.
     */
    public Single verifyFacebook(String token) {
        return apiService.verifyFacebook("SocialNetworks", "VerifiedNativeFB", token)
                .map(verifiedMapper::map);
    }

    public Single verifyVk(String token) {
        return apiService.verifyVk("SocialNetworks", "VerifiedNativeVK", token)
                .map(verifiedMapper::map);
    }

    public Single verifyOk(String token) {
        return apiService.verifyOk("SocialNetworks", "VerifiedNativeOK", token)
                .map(verifiedMapper::map);
    }

    public Single verifyGoogle(String token) {
        return apiService.verifyGoogle("SocialNetworks", "VerifiedNativeGoogle", token)
                .map(verifiedMapper::map);
    }

    /**
     * Unlike the other networks, the TikTok call sends one extra fixed argument before the token.
     */
    public Single verifyTikTok(String token) {
        return apiService.verifyTikTok("SocialNetworks", "VerifiedNativeTikTok", "YOUR_TIKTOK_CLIENT_KEY", token)
                .map(verifiedMapper::map);
    }

}
