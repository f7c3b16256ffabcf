/*
 * Runs phone verification as fragments in one container, moved along by PhoneVerifyEvent from the
 * EventBus. onCreate registers for events and loads the country codes. When they arrive, the first
 * code preselects the country of the number step, and the same list later fills the country
 * picker. Each event step adds, replaces or pops a fragment, and both the subscription and the
 * registration end in onDestroy.
 */
package com.bratevan.net.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.events.PhoneVerifyEvent;
import com.bratevan.net.repositories.myprofile.PhoneVerifyApi;
import com.bratevan.net.ui.fragments.phoneverify.CountryPhoneCodeListFragment_;
import com.bratevan.net.ui.fragments.phoneverify.EnterVerifyCodeFragment_;
import com.bratevan.net.ui.fragments.phoneverify.PhoneVerifyFragment_;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Phone verification: the number (with its country), the country list, then the code from the
 * SMS. Ends with RESULT_OK once the number is verified. The extra "mode" is 0 to verify a new
 * number, 1 to confirm the member's number.
 */
public class PhoneVerifyActivity extends AppCompatActivity {

    /**
     * Read with default 0 when absent.
     */
    public static final String EXTRA_MODE = "mode";

    /**
     * Filled from the server answer and handed to the picker each time it opens.
     */
    private final ArrayList<CountryPhoneCode> countryCodes = new ArrayList<>();
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        loadCountryCodes();
    }

    private void loadCountryCodes() {
        SchedulersProvider schedulers =
                ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();
        TextView errorText = findViewById(R.id.error_text);
        // The request runs on the background scheduler and the handlers on the UI scheduler, since
        // they touch views and fragments.
        loading = BrateVanApplication.getInstance().getRetrofit().create(PhoneVerifyApi.class).getCountryCodes()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .subscribe(model -> {
                    // An empty list counts as failure because the number step needs
                    // countryCodes.get(0); the text shown is the server's alert message.
                    if (!"success".equals(model.getAlertCode()) || model.countryCodes.isEmpty()) {
                        errorText.setText(model.getAlertMessage());
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }
                    countryCodes.addAll(model.countryCodes);
                    // After recreation the fragment manager has already restored a step, so none
                    // is added over it, though the codes are still loaded again for the picker.
                    if (getSupportFragmentManager().findFragmentById(R.id.container_fragment) != null) return;
                    // commitAllowingStateLoss lets the transaction run even if the answer comes
                    // after state was saved, at the cost of losing it if the activity is then
                    // recreated.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, PhoneVerifyFragment_.builder()
                                    .withSelectedPhoneCode(countryCodes.get(0))
                                    .withPhoneNumber("")
                                    .withMode(getIntent().getIntExtra(EXTRA_MODE, 0))
                                    .build())
                            .commitAllowingStateLoss();
                }, error -> {
                    // Any network or parsing failure shows the generic connection message rather
                    // than server text.
                    errorText.setText(R.string.error_connection);
                    errorText.setVisibility(View.VISIBLE);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStep(PhoneVerifyEvent event) {
        switch (event.step) {
            case OPEN_COUNTRY_LIST:
                // add keeps the number step under the picker, and the back stack entry lets
                // COUNTRY_SELECTED or Back return to it.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, CountryPhoneCodeListFragment_.builder().withPhoneCodeList(countryCodes).build())
                        .addToBackStack(null)
                        .commit();
                break;
            case COUNTRY_SELECTED:
                getSupportFragmentManager().popBackStack();
                break;
            case CODE_SENT:
                // On the back stack, so Back returns from the code step to the number step.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, EnterVerifyCodeFragment_.builder()
                                .withCountryCode(event.phoneCode)
                                .withPhoneNumber(event.phoneNumber)
                                .build())
                        .addToBackStack(null)
                        .commit();
                break;
            case VERIFIED:
                // The only place RESULT_OK is set; leaving any other way keeps the default
                // RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops a country-code answer still in flight from touching this destroyed activity.
        if (loading != null) loading.dispose();
        super.onDestroy();
    }
}
