package com.bratevan.net;

import android.content.Context;

import com.bratevan.net.utils.prefs.UserPreferences_;

import standin.StandInServer;
import standin.State;

/**
 * The application as on a device where the stand-in's first member signed in before: before the
 * app's own start it starts the server stand-in, points the host setting at it and stores the
 * member's token and record where the app keeps them after a sign-in.
 */
public class SignedInApplication extends BrateVanApplication_ {
    private static StandInServer server;

    public static StandInServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        // the device's id, which every request's client_udid is made from
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (server != null) server.close();
        server = StandInServer.start();
        getSharedPreferences("host_prefs", Context.MODE_PRIVATE).edit().putString("current_host", server.url()).commit();
        State.Member member = server.state().signedInMember();
        UserPreferences_ preferences = new UserPreferences_(this);
        preferences.edit().authToken().put(member.token).user().put(server.asAnswer(member.user)).apply();
        super.onCreate();
    }
}
