// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), not served by the registry:
// only what this app calls. init only keeps the config; there is no network and no real sign-in.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenApiFactory {

    private static volatile TikTokOpenConfig config;

    private TikTokOpenApiFactory() {
    }

    public static void init(TikTokOpenConfig tikTokOpenConfig) {
        config = tikTokOpenConfig;
    }
}
