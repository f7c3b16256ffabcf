/*
 * Screen where the user types the verification code sent to a phone number, submits it and, once a
 * countdown ends, asks for a new one. countryCode and phoneNumber come from the arguments; they
 * feed both the presenter constructor and the header text. The code view's fill listener turns the
 * verify button on and off. The presenter then drives the button animation, the progress dots and
 * the resend countdown through the EnterVerifyCodeView methods. The generated subclass binds the
 * views and then calls setupViews.
 */
package com.bratevan.net.ui.fragments.phoneverify;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.mvp.presenters.phoneverify.EnterVerifyCodePresenter;
import com.bratevan.net.mvp.views.phoneverify.EnterVerifyCodeView;
import com.bratevan.net.ui.views.PhoneVerifyEnterCodeView;

import belrevia.core.utils.presentation.common.MvpAppCompatFragment;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.utils.helpers.KeyboardHelper;

@EFragment
public class EnterVerifyCodeFragment extends MvpAppCompatFragment implements EnterVerifyCodeView {
	private static final String LOG_TAG = EnterVerifyCodeFragment.class.getSimpleName();

	String countryCode;
	String phoneNumber;

	TextView phoneNumberText;

	PhoneVerifyEnterCodeView enterCodeView;

	CircularProgressButton verifyButton;

	TextView retryTimerText;

	DotProgressBar progressBar;


	@InjectPresenter
	EnterVerifyCodePresenter presenter;


	void setupViews() {
		// Joins code and number with one space, so "+1" and "555" give "+1 555", then passes the
		// result through the str_as_ltr format.
		phoneNumberText.setText(getResources().getString(R.string.str_as_ltr, countryCode.concat(" " + phoneNumber)));

		enterCodeView.prepareInput();

		// The button is enabled only while the code view reports itself filled. onNotFilled also
		// dims it with the 30 color variant.
		enterCodeView.setOnFillListener(new PhoneVerifyEnterCodeView.OnFillListener() {
			@Override
			public void onFilled() {
				verifyButton.setEnabled(true);
				verifyButton.setBackgroundResource(R.color.button_colorPrimary);
			}

			@Override
			public void onNotFilled() {
				verifyButton.setEnabled(false);
				verifyButton.setBackgroundResource(R.color.button_colorPrimary_30);
			}
		});
	}


	/**
	 * Reached by tapping retryTimerText, which updateResendTimer makes clickable only after the
	 * countdown ends.
	 */
	void resendCode() {
		presenter.resendVerifyCode(countryCode, phoneNumber);
	}

	void submitCode() {
		presenter.verifyCode(enterCodeView.getValue());
	}

	@Override
	public void startVerifyAnimation() {
		verifyButton.startAnimation();
	}

	@Override
	public void stopVerifyAnimation() {
		verifyButton.revertAnimation();
	}

	@Override
	public void showNetworkError() { }

	@Override
	public void showServerError() { }

	@Override
	public void showAuthError() { }

	@Override
	public void showError(String errorMessage) { }

	@Override
	public void showProgress() {
		// INVISIBLE rather than GONE keeps the timer's space, so the layout does not shift while
		// the dots show.
		retryTimerText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		retryTimerText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}


	@Override
	public void onDestroyView() {
		// dispose runs before super.onDestroyView, while the button is still bound; the generated
		// subclass clears the other views after that call.
		if (verifyButton != null) {
			verifyButton.dispose();
			verifyButton = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e(LOG_TAG, "onDestroy()");
		// Handles the case where the button is still set when the fragment is destroyed.
		if (verifyButton != null)
			verifyButton.dispose();
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();
		KeyboardHelper.hide(enterCodeView.getValueHiddenText());
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// enterCodeView is null before the views are bound and after they are destroyed, and the
		// visibility hint can change at either time.
		if (!isVisibleToUser && enterCodeView != null) {
			KeyboardHelper.hide(enterCodeView.getValueHiddenText());
		}

	}


	@Override
	public void updateResendTimer(long secondsToEndTimer) {
		// Any positive count shows the countdown text and blocks taps; for example, 30 is
		// formatted into the timer string. Zero or below shows the resend label in the primary
		// color and lets taps reach resendCode.
		if (secondsToEndTimer > 0) {
			retryTimerText.setText(getString(R.string.phone_verify_enter_code_title_re_submit_request_timer, secondsToEndTimer));
			retryTimerText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_high_contrast));
			retryTimerText.setClickable(false);
		} else {
			retryTimerText.setText(R.string.phone_verify_enter_code_button_re_submit_request);
			retryTimerText.setTextColor(ContextCompat.getColor(getContext(), R.color.button_colorPrimary));
			retryTimerText.setClickable(true);
		}
	}


	@ProvidePresenter
	EnterVerifyCodePresenter createPresenter() {
		// Reads the fields the generated subclass fills from the arguments before super.onCreate
		// runs.
		return new EnterVerifyCodePresenter(countryCode, phoneNumber);
	}
}
