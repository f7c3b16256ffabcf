// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), not served by the registry:
// only what this app calls. Holds the client key the app registers with.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {

    private final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
