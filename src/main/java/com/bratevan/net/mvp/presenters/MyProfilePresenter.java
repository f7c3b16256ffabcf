/*
 * Keeps the my-profile screen in step with the stored profile. When the first view attaches, it
 * subscribes to the repository's profile updates and asks the repository for a fresh profile; each
 * update then calls onRefresh on the main thread. The presenter is also on the default EventBus
 * from construction until onDestroy, where a MAKE_INVISIBLE event redraws the invisibility and
 * coin areas. Each click handler forwards to exactly one view command.
 */
package com.bratevan.net.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.mvp.events.MyProfileEvent;
import com.bratevan.net.mvp.views.MyProfileView;
import com.bratevan.net.repositories.myprofile.MyProfileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My profile: loads a fresh profile when the screen opens and redraws it whenever a new one is
 * stored; each control of the screen opens its flow.
 */
@InjectViewState
public class MyProfilePresenter extends MvpPresenter<MyProfileView> {

    private final MyProfileRepository repository;
    private Disposable updates;

    public MyProfilePresenter(MyProfileRepository repository) {
        this.repository = repository;
        // Registered in the constructor rather than on attach, so the unregister in onDestroy is
        // its only counterpart; EventBus holds its subscribers, so skipping that call would keep
        // this presenter alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        // Subscribed before the request below, so an update produced by that request reaches this
        // subscription even if the stream does not replay past items; the emitted value itself is
        // not used.
        updates = repository.observeProfileUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> getViewState().onRefresh());
        repository.requestProfileUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyProfileEvent(MyProfileEvent event) {
        // Other event kinds are ignored.
        if (event.getEvent() == MyProfileEvent.Event.MAKE_INVISIBLE) {
            getViewState().updateMemberInvisible();
            getViewState().updateCoins();
        }
    }

    public void onPhoneLinkClick(String url) {
        getViewState().openUrl(url);
    }

    public void onConfirmEmailClick() {
        getViewState().openChangeEmail();
    }

    public void onConfirmProfileClick() {
        getViewState().showConfirmSocialNetworkDialog();
    }

    public void onSearchPositionClick() {
        getViewState().showBounceDialog();
    }

    public void onMemberBoldClick() {
        getViewState().showBoldDialog();
    }

    public void onMemberInvisibleClick() {
        getViewState().showInvisibleMemberDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Still null when the presenter is destroyed before any view attached.
        if (updates != null) updates.dispose();
        super.onDestroy();
    }
}
