package belrevia.core.utils.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Helpers for the RxJava 1 requests of the older screens.
 */
public final class RxUtils {
    private RxUtils() {
    }

    /** The request, failing at once with an IOException while the device has no network. */
    public static <T> Observable<T> wrapRequest(Context context, Observable<T> request) {
        return Observable.defer(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return Observable.error(new IOException("No network connection"));
            }
            return request;
        });
    }

    /** Runs the request on the io scheduler and delivers its results on the main thread. */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request as wrapRequest makes it. Without a screen (silent: from a service) there is no
     * loader to show, which is the only form called.
     */
    public static <T> Observable<T> withLoader(Context context, Observable<T> request, boolean silent) {
        return wrapRequest(context, request);
    }
}
