/*
 * Sets the interactor, news source and schedulers fields of an InvisibleMemberDialogFragment from
 * the values passed in.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import com.bratevan.net.business.myprofile.invisiblemember.InvisibleMemberInteractor;

import belrevia.core.utils.SchedulersProvider;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

/**
 * Sets the injected fields of InvisibleMemberDialogFragment.
 */
public final class InvisibleMemberDialogFragment_MembersInjector {
    /**
     * Private, so the class can't be instantiated from outside.
     */
    private InvisibleMemberDialogFragment_MembersInjector() {
    }

    public static void injectMembers(InvisibleMemberDialogFragment instance, InvisibleMemberInteractor interactor,
                                     GlobalNewsDataSource globalNewsDataSource, SchedulersProvider schedulersProvider) {
        instance.interactor = interactor;
        instance.globalNewsDataSource = globalNewsDataSource;
        instance.schedulersProvider = schedulersProvider;
    }
}
