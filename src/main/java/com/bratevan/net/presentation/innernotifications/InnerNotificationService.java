/*
 * Bound service that subscribes to the interactor's stream of notification batches and turns each
 * item into app-wide news events, interactor updates and optional in-app popups. Binding or
 * rebinding starts the subscription; unbinding disposes it. For each batch, processEntity hands
 * every item to dispatchNotification, which routes it by type to a handler. It shows a popup when
 * both batch and item allow it, then refreshes the launcher badge. popupWindow is the state shared
 * by showing, auto-hiding and touch dismissal.
 */
package com.bratevan.net.presentation.innernotifications;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import arab.dating.app.ahlam.net.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratevan.net.ActivityLifecycleProcessing;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.business.innernotifications.InnerNotificationsInteractor;
import com.bratevan.net.data.common.globalnews.NewGuestNews;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.data.common.globalnews.ReadGiftsNews;
import com.bratevan.net.data.common.globalnews.ReceivedMessageNews;
import com.bratevan.net.data.common.globalnews.SomeUserAction;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.models.entities.innernotifications.InnerNotification;
import com.bratevan.net.models.entities.innernotifications.InnerNotificationType;
import com.bratevan.net.models.entities.innernotifications.InnerNotificationsEntity;
import com.bratevan.net.models.entities.innernotifications.LikeData;
import com.bratevan.net.models.entities.innernotifications.MessageData;
import com.bratevan.net.models.entities.innernotifications.MessagesViewedData;
import com.bratevan.net.models.entities.innernotifications.NotificationData;
import com.bratevan.net.models.mappers.MapperResult;
import com.bratevan.net.models.mappers.main.chat.OldMessageMapper;
import com.bratevan.net.mvp.models.messages.Message;
import com.bratevan.net.presentation.common.listeners.OnSwipeTouchListener;
import com.bratevan.net.presentation.main.chat.ChatFragment;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.review.ReviewData;
import belrevia.core.device_info.impl.data.DeviceInfoDataSourceImpl;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.ChangeCountersNews;
import belrevia.feature.app_events.api.news.NeedUpdateCounters;
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews;
import belrevia.feature.app_events.api.news.ReceivedGiftNews;
import belrevia.feature.app_events.api.news.ReceivedLikeNews;
import belrevia.feature.app_events.api.news.ShowInAppReviewNews;
import belrevia.feature.app_events.api.news.UserReadMessagesNews;
import belrevia.feature.app_events.api.news.UserTypingMessageNews;
import belrevia.feature.popups.impl.PopupsService;
import belrevia.feature.trial_tariff_popup.impl.presentation.trialtariff.TrialTariffPopupActivityBase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.api.support.app.AbstractIntentService;
import org.parceler.Parcels;

@SuppressLint("Registered")
@EIntentService
public class InnerNotificationService extends AbstractIntentService implements InnerNotificationView {

    private static final String TAG = InnerNotificationService.class.getSimpleName();
    /**
     * These fields are filled by the injection in onCreate. Android runs onCreate before onBind,
     * so subscribeToData always sees them set.
     */
    InnerNotificationsInteractor innerNotificationsInteractor;

    SchedulersProvider schedulersProvider;

    GlobalNewsDataSource globalNewsDataSource;

    /**
     * The popup now on screen, or null. A non-null value blocks any new popup, and dismissPopup
     * always resets it, so at most one popup exists at a time.
     */
    private PopupWindow popupWindow;
    /**
     * Handle of the subscription opened in subscribeToData and disposed in onUnbind.
     */
    private Disposable popupDisposable;

    public InnerNotificationService() {
        super(InnerNotificationService.class.getSimpleName());
    }

    void logMainAction() {
        Log.e(TAG, "mainAction");
    }

    /**
     * Each bind opens a fresh subscription. The returned Binder carries no methods of its own, so
     * clients get only the binding itself.
     */
    @Override
    public IBinder onBind(Intent intent) {
        subscribeToData();
        return new Binder();
    }

    /**
     * Disposes the subscription and returns true. That tells the system to call onRebind rather
     * than onBind on a later bind, which is why onRebind subscribes again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind");
        if (popupDisposable != null && !popupDisposable.isDisposed()) {
            popupDisposable.dispose();
        }
        popupDisposable = null;
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        subscribeToData();
    }

    /**
     * Injection fills the interactor, schedulers provider and news source read by subscribeToData
     * and the handlers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate " + Thread.currentThread().getName());
        ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).innerNotificationServiceComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e(TAG, "onStart");
    }

    /**
     * Asks PopupsService to refresh by starting it with the action_refresh extra;
     * refreshPopupsOnFirstTouch sends the same intent.
     */
    private void refreshPopupsForTrialTariff() {
        Intent serviceIntent = new Intent(this, PopupsService.class);
        serviceIntent.putExtra("action", "action_refresh");
        startService(serviceIntent);
    }

    private void refreshPopupsOnFirstTouch() {
        Intent serviceIntent = new Intent(this, PopupsService.class);
        serviceIntent.putExtra("action", "action_refresh");
        startService(serviceIntent);
    }

    /**
     * Order matters here. observeOn(ui) comes before map, so processEntity and its popup work run
     * on the UI scheduler. repeatWhen subscribes to getData again whenever it completes. retryWhen
     * sits after map, so an error from the source or from processEntity leads to a new
     * subscription 5 seconds later. The stream lives until onUnbind disposes it.
     */
    private void subscribeToData() {
        popupDisposable = innerNotificationsInteractor.getData()
                .toObservable()
                .observeOn(schedulersProvider.ui())
                .repeatWhen(InnerNotificationService::repeatData)
                .map(this::processEntity)
                .retryWhen(InnerNotificationService::retryErrors)
                .subscribe(InnerNotificationService::onDataReceived, InnerNotificationService::onDataError);
    }

    /**
     * Sets the launcher icon count to the total of new events from the counter store. It does this
     * only when ShortcutBadger reports the launcher as supported; otherwise it does nothing.
     */
    private void updateBadge() {
        if (ShortcutBadger.isBadgeCounterSupported(getApplicationContext())) {
            int messageCount = BrateVanApplication.getInstance().getNewEventsCounterDataStore().getTotalCount();
            ShortcutBadger.applyCount(getApplicationContext(), messageCount);
        }
    }

    /**
     * Logs the error and returns a timer that emits once after 5 seconds. Through the flatMap in
     * retryErrors, each error therefore yields exactly one delayed resubscription.
     */
    private static ObservableSource retryDelay(Throwable throwable) {
        Log.e(TAG, "onBind throwable");
        throwable.printStackTrace();
        return Observable.timer(5, TimeUnit.SECONDS);
    }

    /**
     * Each completion signal passing through here makes repeatWhen subscribe to getData again.
     */
    private static ObservableSource repeatData(Observable obs) {
        Log.e(TAG, "innerNotificationsInteractor.getData() repeat");
        return obs.repeat();
    }

    private static ObservableSource retryErrors(Observable<Throwable> obs) {
        return obs.flatMap(InnerNotificationService::retryDelay);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * True when the event did not come from this device. A null uuid counts as foreign; otherwise
     * the uuid is compared with this device's id. Handlers use this to skip events carrying this
     * device's own id.
     */
    private boolean isNotCurrentUser(@Nullable String senderUuid) {
        return senderUuid == null || !new DeviceInfoDataSourceImpl(getApplicationContext()).getDeviceId().equals(senderUuid);
    }

    /**
     * Delegates to dismissPopup on the given service instance; called from the popup's touch
     * listener.
     */
    static void dismissPopupFromService(InnerNotificationService service, AppCompatActivity activity) {
        service.dismissPopup(activity);
    }


    private static void onDataError(Throwable throwable) {
    }

    private static void onDataReceived(InnerNotificationsEntity entity) {
    }

    /**
     * Items are handled in list order, each dispatched before its popup check. The badge is
     * updated once per batch, even for an empty list, and the entity is passed on unchanged.
     */
    private InnerNotificationsEntity processEntity(InnerNotificationsEntity entity) {
        for (NotificationData data : entity.getNotifications()) {
            Log.e(TAG, "getData " + data.getType().toString());
            dispatchNotification(data);

            if (entity.isPopupsEnabled() && data.shouldShowPopup()) {
                showInnerNotificationPopup(data.getInnerNotification());
            }
        }
        updateBadge();
        return entity;
    }

    /**
     * Routes by type. Typing items read the member id from their typing data; the others read it
     * from the item itself. A type with no case falls through and does nothing.
     */
    private void dispatchNotification(NotificationData data) {
        Log.e(TAG, "determineNotify "+data.getType().toString());


        switch (data.getType()) {
            case LIKE:
                handleLike(data);
                break;
            case MESSAGE:
                handleMessage(data);
                break;
            case VISIT:
                handleVisit(data);
                break;
            case GIFT:
                handleGift(data);
                break;
            case MESSAGES_READ:
                handleMessagesRead(data.getMemberId());
                break;
            case NEW_MESSAGES_VIEWED:
                handleNewMessagesViewed(data);
                break;
            case ALL_NEW_MESSAGES_VIEWED:
                handleAllNewMessagesViewed(data);
                break;
            case NEW_LIKES_VIEWED:
                handleNewLikesViewed(data);
                break;
            case NEW_GIFTS_VIEWED:
                handleReadGifts(data);
                break;
            case NEW_VISIT_VIEWED:
                handleNewVisitViewed(data);
                break;
            case START_TYPING:
                handleStartTyping(data.getTypingData().getMemberId());
                break;
            case STOP_TYPING:
                handleStopTyping(data.getTypingData().getMemberId());
                break;
            case COUNTERS:
                updateCounters();
                break;
            case PROFILE_CHANGED:
                handleProfileChanged(data.getDeviceUuid());
                break;
            case DEBUG_TRIAL_TARIFF:
                refreshPopupsForTrialTariff();
                break;
            case DEBUG_TRIAL_TARIFF_FIRST_TOUCH:
                refreshPopupsOnFirstTouch();
                break;
            case SHOW_REVIEW_ALERT:
                showReviewAlert(data.getReviewData());
                break;
            case IMAGE_MESSAGES_ALLOWING_STATUS_CHANGED:
                handleImageMessagesStatus(data);
                break;
        }
    }

    private void handleImageMessagesStatus(NotificationData data) {
        if (isNotCurrentUser(data.getDeviceUuid())) {
            data.getImageMessagesAllowed();
        }
    }

    /**
     * Posts a stop-typing event for the user, with no device check.
     */
    private void handleStopTyping(int userId) {
        BrateVanApplication.getInstance().getGlobalNewsDataSource()
                .sendNews(new UserTypingMessageNews(userId, UserTypingMessageNews.Action.Stop.INSTANCE));
    }

    /**
     * Along with the start-typing event, also posts SomeUserAction for the same user.
     */
    private void handleStartTyping(int userId) {
        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        globalNewsDataSource.sendNews(new UserTypingMessageNews(userId, UserTypingMessageNews.Action.Start.INSTANCE));
        globalNewsDataSource.sendNews(new SomeUserAction(userId));
    }

    /**
     * The counter refresh goes through the injected news source, as do showReviewAlert and
     * handleProfileChanged. Most other handlers fetch the source from the application instance.
     */
    private void updateCounters() {
        globalNewsDataSource.sendNews(new NeedUpdateCounters());
    }

    private void showReviewAlert(ReviewData reviewData) {
        globalNewsDataSource.sendNews(new ShowInAppReviewNews(reviewData));
    }

    /**
     * Posts a new-guest event and a user action for the visitor, but only for events from other
     * devices.
     */
    private void handleVisit(NotificationData data) {
        if (isNotCurrentUser(data.getDeviceUuid())) {
            GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
            globalNewsDataSource.sendNews(new NewGuestNews());
            globalNewsDataSource.sendNews(new SomeUserAction(data.getMemberId()));
        }
    }

    /**
     * The user action is posted whatever the origin. The like event, carrying the member id and
     * the liker's username, is posted only for other devices.
     */
    private void handleLike(NotificationData data) {
        LikeData likeData = data.getLikeData();

        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        globalNewsDataSource.sendNews(new SomeUserAction(data.getMemberId()));
        if (isNotCurrentUser(data.getDeviceUuid()))
            globalNewsDataSource.sendNews(new ReceivedLikeNews(data.getMemberId(), likeData.getUsername()));
    }

    /**
     * For messages from other devices, it first stores the sender's new-message count. It then
     * maps the message into a chat entity using the caller's user id and profile, and posts it as
     * ReceivedMessageNews plus a user action. A null mapping result skips both events, but mapping
     * errors are still logged.
     */
    private void handleMessage(NotificationData data) {
        if (isNotCurrentUser(data.getDeviceUuid())) {
            MessageData messageData = data.getMessageData();
            Message message = messageData.getMessage();
            innerNotificationsInteractor.updateNewMessagesCount(message.getSenderId(), messageData.getNewMessagesCount());

            OldMessageMapper mapper = new OldMessageMapper(
                    innerNotificationsInteractor.getMyUserId(),
                    innerNotificationsInteractor.getMyProfileData()
            );

            MapperResult mapperResult = mapper.invoke(messageData.getMessage());

            com.bratevan.net.models.entities.main.chat.Message resultMessage = mapperResult.getResult();

            if (resultMessage != null) {
                GlobalNewsDataSource dataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
                // The interlocutor is the other party. With my id 10, a message from 10 to 42
                // gives 42, and a message from 42 to 10 also gives 42.
                int interlocutorId = message.getSenderId() == innerNotificationsInteractor.getMyUserId() ? message.getRecipientId() : message.getSenderId();
                dataSource.sendNews(new ReceivedMessageNews(interlocutorId, resultMessage, messageData.getMemberInfo(), messageData.getNewMessagesCount()));
                dataSource.sendNews(new SomeUserAction(message.getSenderId()));
            }

            if (mapperResult.getErrors() != null && !mapperResult.getErrors().isEmpty()) {
                // Builds one log line from the errors. With message id 7 and errors a and b, the
                // text is handleMessage|msgId=7a|b|. Without a mapped message, only a|b| remains.
                StringBuilder sb = new StringBuilder();
                if (resultMessage != null) {
                    sb.append("handleMessage|msgId=").append(resultMessage.getId());
                }
                List<String> errorMessages = mapperResult.getErrors();
                for (String errorMessage : errorMessages) {
                    sb.append(errorMessage).append("|");
                }

                innerNotificationsInteractor.logError(sb.toString());
            }
        }
    }

    /**
     * Posts a read-receipt event and a user action for the interlocutor, with no device check.
     */
    private void handleMessagesRead(int interLocutorId) {
        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        globalNewsDataSource.sendNews(new UserReadMessagesNews(interLocutorId));
        globalNewsDataSource.sendNews(new SomeUserAction(interLocutorId));
    }

    /**
     * Any gift posts a user action for the member. The received-gift event is posted only for
     * other devices.
     */
    private void handleGift(NotificationData notificationData) {
        notificationData.getGift();

        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        globalNewsDataSource.sendNews(new SomeUserAction(notificationData.getMemberId()));

        if (isNotCurrentUser(notificationData.getDeviceUuid()))
            globalNewsDataSource.sendNews(new ReceivedGiftNews());
    }

    private void handleReadGifts(NotificationData notificationData) {
        if (isNotCurrentUser(notificationData.getDeviceUuid())) {
            GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
            globalNewsDataSource.sendNews(new ReadGiftsNews());
        }
    }

    private void handleNewLikesViewed(NotificationData notificationData) {
        if (isNotCurrentUser(notificationData.getDeviceUuid())) {

        }
    }

    /**
     * Passes the member id to the interactor's onMessagesViewed when another device reported the
     * view.
     */
    private void handleNewMessagesViewed(NotificationData notificationData) {
        if (isNotCurrentUser(notificationData.getDeviceUuid())) {
            MessagesViewedData viewedData = notificationData.getMessagesViewedData();
            innerNotificationsInteractor.onMessagesViewed(viewedData.getMemberId());
        }
    }

    /**
     * When another device has viewed visits, sets the visits counter to 0 through a
     * ChangeCountersNews event.
     */
    private void handleNewVisitViewed(NotificationData notificationData) {
        if (isNotCurrentUser(notificationData.getDeviceUuid())) {
            BrateVanApplication.getInstance().getGlobalNewsDataSource()
                    .sendNews(new ChangeCountersNews(new ChangeCountersNews.TypeCounter.Visits(0)));
        }
    }

    private void handleAllNewMessagesViewed(NotificationData notificationData) {
        if (isNotCurrentUser(notificationData.getDeviceUuid())) {
            innerNotificationsInteractor.onAllMessagesViewed();
        }
    }

    /**
     * A change from another device requests a profile refresh with the flag false, plus a counter
     * refresh. A change from this device requests the refresh with its default argument and no
     * counter update.
     */
    private void handleProfileChanged(String uuid) {
        if (isNotCurrentUser(uuid)) {
            //update current user
            globalNewsDataSource.sendNews(new NeedUpdateMyProfileDataNews(false));
            globalNewsDataSource.sendNews(new NeedUpdateCounters());
        } else {
            globalNewsDataSource.sendNews(new NeedUpdateMyProfileDataNews());
        }
    }

    private void showInnerNotificationPopup(final InnerNotification notification) {
        // No popup is shown while the app is in the background or while one is still on screen.
        if (ActivityLifecycleProcessing.isAppInBackground() || popupWindow != null) {
            return;
        }

        // The current activity is cast to AppCompatActivity, so any activity that can be current
        // here must be one.
        AppCompatActivity activity = (AppCompatActivity) ActivityLifecycleProcessing.currentActivity();

        if (activity instanceof TrialTariffPopupActivityBase) {
            return;
        }

        if (activity instanceof AppActivity) {
            AppActivity appActivity = (AppActivity) activity;
            Reference<Fragment> currentFragmentRef = appActivity.getLastFragmentRef();
            // A cleared reference yields null, which fails instanceof, so a gone fragment counts
            // as no open chat. A MESSAGE from the member whose chat is open gets no popup.
            if (currentFragmentRef != null && currentFragmentRef.get() instanceof ChatFragment) {
                int chatUserId = ((ChatFragment) Objects.requireNonNull(currentFragmentRef.get())).getUserId();

                if (notification.getType() == InnerNotificationType.MESSAGE && notification.getMemberId() == chatUserId) {
                    //no need to show popup, chat is already opened
                    return;
                }
            }
        }

        // build attaches the layout and binds the child views before the text and avatar data are
        // set.
        InnerNotificationItemView view = InnerNotificationItemView_.build(activity);
        view.setNotificationText(notification.getText());
        view.setAvatarData(notification.getPictureUrl(), toAvatarType(notification.getType()), notification.getGenderType());

        // The popup is full width, wraps its content height, and is not focusable, so the activity
        // below keeps input focus. It is shown at the top of the decor view, 10 px down.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.inner_notification_animation_style);

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 10);

        // Auto-hides after 4000 ms, but only if this same view is still the popup's content. If
        // this popup was dismissed and a newer one shown, the stale timer leaves the newer one
        // alone.
        view.postDelayed(() -> { if (popupWindow != null && popupWindow.getContentView() == view) hidePopup(activity); }, 4000);

        // A swipe in any direction dismisses the popup. A click dismisses it and then opens
        // AppActivity.
        view.setOnTouchListener(new OnSwipeTouchListener(activity) {
            @Override
            public void onClick() {
                // The logged id is the type's ordinal, or -1 when the type is null.
                int notificationTypeId = (notification.getType() != null) ? notification.getType().ordinal() : -1;
                FirebaseCrashlytics.getInstance().log("innerNotification click " + notificationTypeId);
                InnerNotificationService.dismissPopupFromService(InnerNotificationService.this, activity);

                Intent intent = new Intent(getApplicationContext(), AppActivity.class);
                intent.putExtra("innerNotification", Parcels.wrap(notification));
                // NEW_TASK is required because the activity is started from the service, not from
                // an activity. CLEAR_TOP closes activities above an existing AppActivity, which
                // receives the wrapped notification in the innerNotification extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onSwipeRight() {
                InnerNotificationService.dismissPopupFromService(InnerNotificationService.this, activity);
            }

            @Override
            public void onSwipeLeft() {
                InnerNotificationService.dismissPopupFromService(InnerNotificationService.this, activity);
            }

            @Override
            public void onSwipeTop() {
                InnerNotificationService.dismissPopupFromService(InnerNotificationService.this, activity);
            }

            @Override
            public void onSwipeBottom() {
                InnerNotificationService.dismissPopupFromService(InnerNotificationService.this, activity);
            }
        });
    }

    /**
     * dismiss is called only while the activity is alive and the popup is showing. The field is
     * cleared in every case, so a later notification can always show a new popup.
     */
    private void dismissPopup(AppCompatActivity activity) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        popupWindow = null;
    }

    void hidePopup(AppCompatActivity activity) {
        dismissPopup(activity);

    }

    /**
     * LIKE and LIKE_MATCH share the LIKE badge. Null input, and any type not listed, returns null.
     */
    private InnerNotificationAvatarImageView.Type toAvatarType(InnerNotificationType type) {
        InnerNotificationAvatarImageView.Type avatarType = null;
        if (type == null) {
            return null;
        }
        switch (type) {
            case LIKE:
            case LIKE_MATCH:
                avatarType = InnerNotificationAvatarImageView.Type.LIKE;
                break;
            case GIFT:
                avatarType = InnerNotificationAvatarImageView.Type.GIFT;
                break;
            case MESSAGE:
                avatarType = InnerNotificationAvatarImageView.Type.MESSAGE;
                break;
            case VISIT:
                avatarType = InnerNotificationAvatarImageView.Type.VISIT;
                break;
            case PHOTOS_ACCEPTED:
                avatarType = InnerNotificationAvatarImageView.Type.PHOTO_ACCEPTED;
                break;
            case PHOTOS_DECLINED:
                avatarType = InnerNotificationAvatarImageView.Type.PHOTO_DECLINED;
                break;
        }

        return avatarType;
    }
}
