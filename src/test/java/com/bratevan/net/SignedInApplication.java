package com.bratevan.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.innernotifications.InnerNotificationService_;
import com.bratevan.net.utils.prefs.UserPreferences_;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import belrevia.feature.popups.impl.PopupsService;
import com.google.firebase.sessions.SessionLifecycleService;

import standin.StandInServer;
import standin.State;

/**
 * The application as on a device where the stand-in's first member signed in before: before the
 * app's own start it starts the server stand-in, points the host setting at it and stores the
 * member's token and record where the app keeps them after a sign-in. It also does the device's part
 * for the services the main host binds, which Robolectric does not create: each is created on the
 * host's first bind and bound, unbound and bound again as the host does.
 */
public class SignedInApplication extends BrateVanApplication_ {
    private static StandInServer server;
    private static final List<Class<? extends Service>> HOST_SERVICES = List.of(InnerNotificationService_.class, PopupsService.class);
    private static final Map<Service, IBinder> boundServices = new LinkedHashMap<>();

    public static StandInServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        // the device's id, which every request's client_udid is made from
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        boundServices.keySet().forEach(service -> service.onUnbind(new Intent(this, service.getClass())));
        boundServices.clear();
        if (server != null) server.close();
        server = StandInServer.start();
        getSharedPreferences("host_prefs", Context.MODE_PRIVATE).edit().putString("current_host", server.url()).commit();
        State.Member member = server.state().signedInMember();
        UserPreferences_ preferences = new UserPreferences_(this);
        preferences.edit().authToken().put(member.token).user().put(server.asAnswer(member.user)).apply();
        // as on a device, an uncaught exception reaches a default handler (Crashlytics hands it on); here it is printed
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // as a device's package manager does: the app runs in its default process (WorkManager runs works only there)
        getApplicationInfo().processName = getPackageName();
        // Firebase's session service is not run here: its bind fails, as where the service is missing
        shadowOf(this).declareComponentUnbindable(new ComponentName(this, SessionLifecycleService.class));
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreResumed(Activity activity) {
                if (activity instanceof AppActivity) HOST_SERVICES.forEach(type -> bind(type, new Intent(activity, type)));
            }

            @Override
            public void onActivityPostPaused(Activity activity) {
                if (activity instanceof AppActivity) boundServices.keySet().forEach(service -> service.onUnbind(new Intent(activity, service.getClass())));
            }

            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** The host's bindService of intent connects to the service, created and bound on the first bind, bound again later. */
    private void bind(Class<? extends Service> type, Intent intent) {
        Service service = boundServices.keySet().stream().filter(type::isInstance).findFirst().orElse(null);
        if (service == null) {
            service = Robolectric.buildService(type, intent).create().get();
            boundServices.put(service, service.onBind(intent));
        } else {
            service.onRebind(intent);
        }
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type), boundServices.get(service));
    }
}
