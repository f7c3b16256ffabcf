// Stand-in for AppsFlyer's License Verification Library (com.appsflyer.lvl), not served by the
// registry; the AppsFlyer SDK links against it. It stands in for a licence server, so it always
// refuses: every check ends in onLvlFailure.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence server: the licence check is refused"));
    }
}
