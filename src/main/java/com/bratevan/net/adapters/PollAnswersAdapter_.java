/*
 * getInstance_ returns a new adapter with the given context stored in its context field.
 */
package com.bratevan.net.adapters;

import android.content.Context;

public final class PollAnswersAdapter_ extends PollAnswersAdapter {

    private PollAnswersAdapter_(Context context) {
        this.context = context;
    }

    public static PollAnswersAdapter_ getInstance_(Context context) {
        return new PollAnswersAdapter_(context);
    }
}
