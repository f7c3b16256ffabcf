/*
 * Sets the three injected fields of a SendGiftDialogFragment from the values passed in.
 */
package com.bratevan.net.ui.fragments.main;

import com.bratevan.net.business.sendinggift.SendingGiftInteractor;

import belrevia.core.utils.SchedulersProvider;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

/**
 * Sets the injected fields of SendGiftDialogFragment.
 */
public final class SendGiftDialogFragment_MembersInjector {
    /**
     * Private, so the class can't be instantiated from outside.
     */
    private SendGiftDialogFragment_MembersInjector() {
    }

    public static void injectMembers(SendGiftDialogFragment instance, SendingGiftInteractor sendingGiftInteractor,
                                     GlobalNewsDataSource newsDataSource, SchedulersProvider schedulersProvider) {
        instance.sendingGiftInteractor = sendingGiftInteractor;
        instance.newsDataSource = newsDataSource;
        instance.schedulersProvider = schedulersProvider;
    }
}
