/*
 * Shows a dialog where the user picks a gift for another member and confirms sending it. The
 * presenter is created through dependency injection and reports back through the SendGiftView
 * callbacks. onCreate makes sure a Data record exists, building one from the passed user when no
 * Data argument was given. Once the header and pager views are bound, setupHeader, setupViewPager
 * and setupGiftList run in that order. The pager has two pages, the gift list at index 0 and the
 * confirmation at index 1. The header title and back button follow the page changes. A successful
 * send posts a SendGiftEvent and closes the dialog.
 */
package com.bratevan.net.ui.fragments.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.sendinggift.SendingGiftInteractor;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.events.SendGiftEvent;
import com.bratevan.net.mvp.presenters.SendGiftPresenter;
import com.bratevan.net.mvp.views.SendGiftView;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.views.DisabledViewPager;
import com.bratevan.net.ui.views.sendgiftdialog.ChooseGiftView;
import com.bratevan.net.ui.views.sendgiftdialog.ChooseGiftView_;
import com.bratevan.net.ui.views.sendgiftdialog.SendGiftConfirmView;
import com.bratevan.net.ui.views.sendgiftdialog.SendGiftConfirmView_;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.adapters.ViewPagerAdapter;
import belrevia.core.utils.presentation.common.HeaderDialogView;
import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment;
import belrevia.core.utils.presentation.common.ViewHelper;
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem;
import belrevia.core.utils.rest.models.my_profile.SendGiftModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

@EFragment
public class SendGiftDialogFragment extends MvpAppCompatDialogFragment implements SendGiftView {

    /**
     * Read from the "user" argument; used only in onCreate to build data when no Data argument was
     * supplied.
     */
    User user;
    /**
     * Recipient details shown on the confirmation page; a non-null giftId makes the dialog open on
     * that gift.
     */
    Data data;

    /**
     * These three stay null until the inject call in providePresenter fills them.
     */
    SendingGiftInteractor sendingGiftInteractor;
    GlobalNewsDataSource newsDataSource;
    SchedulersProvider schedulersProvider;

    HeaderDialogView headerView;
    DisabledViewPager viewPager;
    /**
     * Both pages are built in setupViewPager; presenter callbacks that touch them depend on that
     * setup having run.
     */
    private ChooseGiftView chooseGiftView;
    private SendGiftConfirmView sendGiftConfirmView;

    @InjectPresenter
    SendGiftPresenter presenter;

    /**
     * Injection into this fragment must happen before the constructor call below, otherwise the
     * presenter would receive null dependencies.
     */
    @ProvidePresenter
    SendGiftPresenter providePresenter() {
        ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).sendGiftComponent().inject(this);
        return new SendGiftPresenter(
                sendingGiftInteractor,
                newsDataSource,
                schedulersProvider
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onViewStarted();
        // Full screen width and 90% of the screen height, truncated to int; for example a 2000 px
        // tall screen gives 1800 px.
        int width = ViewHelper.getScreenWidth(getContext());
        int height = (int) (ViewHelper.getScreenHeight(getContext()) * 0.90f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An explicit Data argument takes precedence; the user is only converted when data is
        // still null.
        if (data == null && user != null) {
            List<String> photoUrls = new ArrayList<>();
            // Bold users contribute the thumbnail of every photo, others only their main photo's;
            // with neither, the list stays empty.
            if (user.isBold() && user.getPhotos() != null) {
                for (Photo photo : user.getPhotos()) {
                    photoUrls.add(photo.getThumbUrl());
                }
            } else if (user.getMainPhoto() != null) {
                photoUrls.add(user.getMainPhoto().getThumbUrl());
            }
            // The four-argument constructor leaves giftId null, so the dialog starts on the choose
            // page.
            data = new Data(
                    user.getMemberId(),
                    user.getName(),
                    user.isMale(),
                    photoUrls
            );
        }
    }

    @Override
    public void showGifts(List<GiftSend> gifts) {
        // If a preselected gift is in the list, the dialog jumps to the confirmation page without
        // animation. The loop does not stop at a match, so when several gifts share the id the
        // last one is used. With no match the dialog stays on page 0.
        if (data.giftId != null) {
            for (int i = 0; i < gifts.size(); i++) {
                if (Objects.equals(gifts.get(i).getId(), data.giftId)) {
                    headerView.setTitle(R.string.send_gift_title);
                    sendGiftConfirmView.setGiftSend(gifts.get(i));
                    headerView.setVisibleBackButton(true);
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
        // The list is filled in every case, so going back from a preselected gift shows the full
        // choice.
        chooseGiftView.setItems(gifts);
    }

    @Override
    public void onEmptyState() {
        //empty state
    }

    @Override
    public void onResume() {
        // The dialog keeps its current page on resume.
        super.onResume();
        presenter.onViewResumed();
    }

    @Override
    public void showProgress() {
        chooseGiftView.setProgressBarVisibility(true);
    }

    @Override
    public void hideProgress() {
        chooseGiftView.setProgressBarVisibility(false);
    }

    @Override
    public void showError(final String errorMessage) {
        // The dialog was hidden when sending began, so it is shown again before the error alert;
        // confirming the alert closes the whole dialog.
        getDialog().show();
        DialogHelper.createAlertDialog(
                getContext(),
                null,
                errorMessage,
                new DialogHelper.CallbackAlertDialog() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        //no-op
                    }
                }
        ).show();
    }

    @Override
    public void onGiftSent(SendGiftModel model) {
        Toast.makeText(getContext(), R.string.success_send_gift, Toast.LENGTH_SHORT).show();
        // The event carries the recipient's memberId and the gift returned in the server response.
        EventBus.getDefault().post(new SendGiftEvent(data.memberId, model.getSentGift()));
        dismiss();
    }

    @Override
    public void resetConfirmView() {
        sendGiftConfirmView.reset();
    }

    /**
     * The starting title matches the page showGifts will open: the choose title without a
     * preselected gift, the send title with one.
     */
    void setupHeader() {
        if (data.giftId == null) {
            headerView.setTitle(R.string.choose_gift_title);
        } else {
            headerView.setTitle(R.string.send_gift_title);
        }
        headerView.setOnClickButtons(new HeaderDialogView.OnClickButtons() {
            @Override
            public void onBackClick() {
                // Back always returns to page 0 with animation and restores the choose state of
                // the header.
                headerView.setVisibleBackButton(false);
                viewPager.setCurrentItem(0, true);
                headerView.setTitle(R.string.choose_gift_title);
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
    }

    void setupViewPager() {
        // The order of addView sets the page indices, list at 0 and confirmation at 1, which every
        // setCurrentItem call here relies on.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        sendGiftConfirmView = SendGiftConfirmView_.build(getContext());
        chooseGiftView = ChooseGiftView_.build(getContext());

        viewPagerAdapter.addView(chooseGiftView);
        viewPagerAdapter.addView(sendGiftConfirmView);

        viewPager.setAdapter(viewPagerAdapter);
        sendGiftConfirmView.setData(new SendGiftConfirmView.Data(
                data.name,
                data.isMale,
                data.photoUrls
        ), new SendGiftConfirmView.OnSendGift() {
            @Override
            public void onSendGift(int giftId, int sendOption) {
                presenter.sendGift(data.memberId, giftId, sendOption);
                // Hiding rather than dismissing keeps the fragment and presenter alive to receive
                // onGiftSent or showError.
                getDialog().hide();
            }

            @Override
            public void onBuyCoins() {
                // dismissAllowingStateLoss closes the dialog even if its state was already saved,
                // and then the router opens the privileges screen on the coins item.
                dismissAllowingStateLoss();
                AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
                appComponent.getRouter().navigateTo(Screens.INSTANCE.privilegesScreen(PrivilegeCarouselItem.CoinsGifts));
            }
        });
    }

    void setupGiftList() {
        chooseGiftView.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }

            @Override
            public void onItemClick(int position, View view) {
                // Same switch to the confirmation page as a preselected gift, but animated because
                // the user chose it.
                headerView.setTitle(R.string.send_gift_title);
                sendGiftConfirmView.setGiftSend(chooseGiftView.getItem(position));
                headerView.setVisibleBackButton(true);
                viewPager.setCurrentItem(1, true);
            }
        });

        // Loading starts last, after both pages exist and the click listener is set, so showGifts
        // can update them.
        presenter.loadGifts();
    }

    /**
     * Serializable so it can travel in the fragment argument bundle under the "data" key.
     */
    public static class Data implements Serializable {

        int memberId;
        String name;
        Boolean isMale;
        List photoUrls;
        Integer giftId;

        public Data(int memberId, String name, Boolean isMale, List photoUrls, Integer giftId) {
            this.memberId = memberId;
            this.name = name;
            this.isMale = isMale;
            this.photoUrls = photoUrls;
            this.giftId = giftId;
        }

        /**
         * Leaves giftId null, meaning no gift is preselected.
         */
        public Data(int memberId, String name, Boolean isMale, List photoUrls) {
            this.memberId = memberId;
            this.name = name;
            this.isMale = isMale;
            this.photoUrls = photoUrls;
        }
    }

}
