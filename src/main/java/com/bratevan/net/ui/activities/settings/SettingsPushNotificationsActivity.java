/*
 * Screen for push-notification settings, driven by two presenters: one loads the server's settings
 * list, the other handles notification toggles and test pushes. This activity renders their
 * results and stores toggle values in preferences. Once views are bound, setupViews prepares the
 * list and toolbar. showSettings then fills the adapter with the server block's settings followed
 * by device-side ones from getLocalSettings, and routes each tap to a presenter by setting name.
 * Presenter callbacks persist the new value and give feedback by sound or vibration, while a
 * warning layout replaces the settings whenever notifications are disabled.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.SettingsDefaultAdapter;
import com.bratevan.net.data.permissions.PermissionsDataStoreImpl;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.SettingsNotificationPresenter;
import com.bratevan.net.mvp.presenters.SettingsPresenter;
import com.bratevan.net.mvp.views.SettingsNotificationView;
import com.bratevan.net.mvp.views.SettingsView;
import com.bratevan.net.repositories.permissions.PermissionsRepository;
import com.bratevan.net.utils.command.UserCommand;
import com.bratevan.net.utils.prefs.PersistentDataPreferences_;

import belrevia.core.utils.permissions.PermissionsUtilsKt;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.StartEndFullDividerItemDecoration;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.core.utils.rest.models.setting.Setting;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.androidannotations.annotations.EActivity;

@EActivity
@SuppressLint("Registered")
public class SettingsPushNotificationsActivity extends MvpAppCompatActivity implements SettingsView, SettingsNotificationView{

    @InjectPresenter
    SettingsPresenter settingsPresenter;
    @InjectPresenter
    SettingsNotificationPresenter notificationPresenter;

    /**
     * Builds the settings presenter from the application's global news data source and the
     * app-scoped schedulers provider; the cast requires the app-scoped component to be an
     * AppComponent.
     */
    @ProvidePresenter
    SettingsPresenter createSettingsPresenter() {
        AppComponent appComponent = (AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent();
        return new SettingsPresenter(BrateVanApplication.getInstance().getGlobalNewsDataSource(), appComponent.getSchedulersProvider());
    }


    /**
     * Assigned before views are bound; showSettings clears, refills and attaches it on every call.
     */
    SettingsDefaultAdapter adapter;

    PersistentDataPreferences_ preferences;

    /**
     * Read from the launching intent's extras; setupToolbar and showSettings both dereference it,
     * so the screen needs that extra to be present.
     */
    SettingCategoryModel categoryModel;
    /**
     * May arrive as an intent extra, but showSettings overwrites it with the presenter's lookup by
     * category id.
     */
    Setting setting;


    Toolbar toolbar;
    TextView titleTextView, messageText;
    LinearLayout permissionWarningLayout, settingsLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Used here only to pick the male or female wording of the permission message.
     */
    UserCommand userCommand = BrateVanApplication.getUserCommand();
    /**
     * Created lazily by playSound, reused for every sound preview, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private PermissionsRepository permissionsRepository;

    /**
     * Called once the views have been bound.
     */
    void setupViews() {
        // updatePermissionViews reads this repository, so it has to exist before any permission
        // check runs.
        permissionsRepository = new PermissionsRepository(new PermissionsDataStoreImpl(getApplicationContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);



        setupToolbar();
        messageText.setText(userCommand.isMale() ? R.string.setting_alert_notification_permission_m : R.string.setting_alert_notification_permission_f);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new StartEndFullDividerItemDecoration(this));
    }

    public void onSettingsStarted() {}

    public void onSettingsLoaded(List settings) {}


    /**
     * Setup the toolbar and set the title
     */
    void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.back_white);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(categoryModel.getCategoryId());
    }

    /**
     * Builds the notification settings handled on the device, shown after the server ones.
     */
    private List getLocalSettings() {
        Log.e("SettingsNotification", "getLocalSettings");
        List<BlockSetting> result = new ArrayList<>();
        // From Android 8 (API 26) notification sound, vibration and importance are governed by
        // notification channels, so only a button opening the app's notification settings is
        // offered; older versions get three switches backed by preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result.add(
                    new BlockSetting(
                            R.string.settings_notifications_extra_app,
                            "settings_type_extra_app",
                            "button",
                            null,
                            0
                    )
            );
        } else {
            // Each switch value is encoded as "1" or "0" from its stored preference, the same
            // encoding onItemClick tests to read the state.
            result.addAll(
                    Arrays.asList(
                            new BlockSetting(
                                    R.string.settings_notifications_sound,
                                    "settings_type_sound",
                                    "switch",
                                    preferences.soundPush().get() ? "1" : "0",
                                    0
                            ),
                            new BlockSetting(
                                    R.string.settings_notifications_vibrate,
                                    "settings_type_vibrate",
                                    "switch",
                                    preferences.vibratePush().get() ? "1" : "0",
                                    0
                            ),
                            new BlockSetting(
                                    R.string.settings_notifications_priority,
                                    "settings_priority",
                                    "switch",
                                    preferences.priorityPush().get() ? "1" : "0",
                                    0
                            )
                    )
            );
        }


        // The test button is appended after either branch, so the local list always ends with it.
        result.add(
              new BlockSetting(
                      R.string.settings_notifications_test,
                      "test_push_notification",
                      "button",
                      null,
                      0
                      )
        );
        return result;
    }

    public void onDataEmpty() {}

    /**
     * Shows the block the presenter finds for the category id: server settings first, then the
     * local ones. clearItems runs first so repeated calls don't duplicate rows.
     */
    @Override
    public void showSettings(List settings) {
        progressBar.setVisibility(View.GONE);
        updatePermissionViews();
        setting = settingsPresenter.findSettingById(categoryModel.getCategoryId());

        titleTextView.setText(setting.getBlockTitle());
        adapter.clearItems();
        adapter.addItems(setting.getBlockSettings());
        adapter.addItems(getLocalSettings());

        recyclerView.setAdapter(adapter);

        // The listener fetches the clicked item from the adapter at click time, so it works on
        // whatever list is currently shown.
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }

            @Override
            public void onItemClick(int position, View view) {
                BlockSetting selectedItem = (BlockSetting) adapter.getItem(position);
                boolean switchState;

                // Only the exact string "1" counts as on; null (button items) or any other value
                // reads as off. For example, sound stored as true yields "1", so onSoundToggled
                // receives true.
                switchState = "1".equals(selectedItem.getValue());

                switch (selectedItem.getName()) {
                    case "settings_priority":
                        notificationPresenter.onPriorityToggled(switchState);
                        break;
                    case "settings_type_sound":
                        notificationPresenter.onSoundToggled(switchState);
                        break;
                    case "settings_type_vibrate":
                        notificationPresenter.onVibrateToggled(switchState);
                        break;
                    case "test_push_notification":
                        // While a test send is in flight the item is flagged as processing by
                        // onProcessingStarted, so further taps are ignored until
                        // onProcessingFinished clears the flag.
                        if (!selectedItem.isProcessing()) {
                            notificationPresenter.sendTestNotification(selectedItem);
                        }
                        break;
                    case "settings_type_extra_app":
                        notificationPresenter.onAppSettingsClicked();
                        break;
                    // Any other name is treated as a server setting and saved through the settings
                    // presenter, with its value resolved against the app resources.
                    default: {
                        settingsPresenter.saveSetting(selectedItem.getName(), selectedItem.getValue(getResources()));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onSoundChanged(boolean enabled) {
        preferences.soundPush().put(enabled);
        if (enabled) {
            playSound(Uri.parse("android.resource://" + getPackageName() + "/raw/arfa"));
        }
    }

    @Override
    public void onVibrateChanged(boolean enabled) {
        preferences.vibratePush().put(enabled);
        if (enabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A 50 ms pulse confirms that vibration was switched on.
            vibrator.vibrate(50);
        }
    }

    @Override
    public void onPriorityChanged(boolean enabled) {
        preferences.priorityPush().put(enabled);
    }

    public void onCategoryLoaded(SettingCategoryModel categoryModel) {}

    @Override
    public void onProcessingStarted(BlockSetting blockSetting) {
        blockSetting.setProcessing(true);
        adapter.notifyItemChanged(adapter.getItemPosition(blockSetting));
    }


    @Override
    public void onProcessingFinished(BlockSetting blockSetting) {
        blockSetting.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemPosition(blockSetting));
    }

    public void onViewStateChanged(View view, boolean enabled) {}


    @Override
    public void hideProgress() {}

    public void onProgressHidden() {

    }


    public void onLoadingFinished() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onPermissionRequestCancelled() {}

    @Override
    public void openAppSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, 1);
    }


    /**
     * Asks only when the permission is missing; both callbacks end in updatePermissionViews once
     * notifications are allowed.
     */
    void requestNotificationPermission() {
        if (!PermissionsUtilsKt.isNotificationPermissionGranted(this)) {
            PermissionsUtilsKt.requestNotificationPermission(
                    this,
                    this::onPermissionGranted,
                    this::onPermissionResult
            );
        }
    }

    void navigateBack() {
        onBackPressed();
    }


    /**
     * Runs on return from the system settings page, where the user may have changed the
     * notification permission.
     */
    void refreshPermissionState() {
        updatePermissionViews();
    }

    /**
     * Shows the permission warning instead of the settings while notifications are not allowed.
     */
    private void updatePermissionViews(){
        // The two layouts are kept mutually exclusive: exactly one of them is visible after each
        // call.
        if (!permissionsRepository.isNotificationsEnabled()) {
            permissionWarningLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
        } else {
            permissionWarningLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Declared with a Unit return type so it can be passed as a Kotlin function callback.
     */
    private Unit onPermissionGranted(Boolean isGranted) {
        if (isGranted) {
            updatePermissionViews();
        }
        return null;
    }

    /**
     * Re-queries the permission rather than reading the result's contents.
     */
    private Unit onPermissionResult(ActivityResult result) {
        if (PermissionsUtilsKt.isNotificationPermissionGranted(this)) {
            updatePermissionViews();
        }
        return null;
    }

    /**
     * Plays the given sound, reusing the player if it already exists.
     */
    void playSound(Uri uri) {
        try {
            // First call: builds the player, and playback starts in onPlayerPrepared once
            // prepareAsync completes.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, uri);

                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                final int audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                // The notification stream is chosen only when its volume is above zero; otherwise
                // the player keeps its default stream.
                if (audioVolume != 0) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                }

                mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
                mediaPlayer.prepareAsync();
            } else {
                // Reuse path: stop if playing, then reset to return the player to the idle state
                // that setDataSource requires.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void onPlayerPrepared(final MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the native player, and clearing the field stops playSound from reusing a
        // released instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
