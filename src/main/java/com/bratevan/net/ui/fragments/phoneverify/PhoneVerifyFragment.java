/*
 * Screen where the user picks a country and types a phone number, then asks for a verification
 * code or confirms the number. The starting country, number and mode come from the arguments.
 * setupPhoneInput applies them: it adjusts the button for the mode, installs a formatting watcher,
 * shows the country and fills in the number. Each text change recounts the digits to enable or
 * disable the button. The button sends the code text and the input to the presenter method that
 * matches mode, and the presenter reports back through EnterPhoneNumberView.
 */
package com.bratevan.net.ui.fragments.phoneverify;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.bratevan.net.mvp.presenters.phoneverify.EnterPhoneNumberPresenter;
import com.bratevan.net.mvp.views.phoneverify.EnterPhoneNumberView;
import com.bratevan.net.ui.activities.PhoneVerifyActivity;
import com.bratevan.net.utils.PhoneNumberTextWatcher;

import belrevia.core.utils.presentation.common.MvpAppCompatFragment;
import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bratevan.net.utils.helpers.KeyboardHelper;

@EFragment
public class PhoneVerifyFragment extends MvpAppCompatFragment implements EnterPhoneNumberView
{
	private static final String LOG_TAG = PhoneVerifyFragment.class.getSimpleName();


	CountryPhoneCode selectedPhoneCode;
	String phoneNumber;
	int mode;

	ComposeView flagIcon;

	TextView countryNameText;

	TextView phoneCodeText;

	EditText phoneNumberInput;

	CircularProgressButton getCodeButton;

	TextView additionalInfoText;

	@InjectPresenter
	EnterPhoneNumberPresenter presenter;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The fragment refuses to attach to any host other than PhoneVerifyActivity and throws
		// RuntimeException.
		if (!(context instanceof PhoneVerifyActivity))
			throw new RuntimeException("'PhoneVerifyFragment' can only be attached to 'PhoneVerifyActivity'");
	}

	void requestCountryChange()
	{
		presenter.openCountryList();
	}

	void onGetCodeClicked() {
		// Mode 0 calls requestVerifyCode, mode 1 calls confirmPhoneNumber, and any other value
		// does nothing.
		switch (mode) {
			case 0:
				presenter.requestVerifyCode(phoneCodeText.getText().toString(), phoneNumberInput.getEditableText().toString());
				break;
			case 0x1:
				presenter.confirmPhoneNumber(phoneCodeText.getText().toString(), phoneNumberInput.getEditableText().toString());
				break;

		}
	}

	@Override
	public void showSelectedCountry(CountryPhoneCode countryPhoneCodeInfo)
	{
		String phoneCode = getString(R.string.str_as_ltr, countryPhoneCodeInfo.getPhoneCode());
		// The input is cleared because the length limit set below depends on the newly selected
		// country.
		phoneNumberInput.getText().clear();

		countryNameText.setText(getString(R.string.join_str_space_str_round_brackets, countryPhoneCodeInfo.getName(), phoneCode));
		phoneCodeText.setText(countryPhoneCodeInfo.getPhoneCode());
		// the whole number, code included, is limited to 15 characters
		InputFilter[] FilterArray = new InputFilter[1];
		// For a code string of 4 characters, the limit is 15 - 3 = 12. The filter counts every
		// character in the field, not just digits.
		FilterArray[0] = new InputFilter.LengthFilter(15 - (countryPhoneCodeInfo.getPhoneCode().length()-1));
		phoneNumberInput.setFilters(FilterArray);
		
		FlagImageComposeKt.applyContent(flagIcon, countryPhoneCodeInfo.getFlagUrl());
	}


	void updateButtonState(CharSequence s, int start, int before, int count)
	{
		int symbolsCount = 0;
		// Only the full text s is read. Digits are counted so that any separators the formatter
		// adds do not count toward the total.
		for (int i = 0; i < s.length(); i++)
		{
			if (Character.isDigit(s.charAt(i)))
				symbolsCount++;
		}
		
		// Enabled only when the code length plus the digit count exceeds 10. For example, a
		// 4-character code with 7 digits gives 11 and enables the button, while 6 digits gives 10
		// and disables it.
		if ((phoneCodeText.getText().length() + symbolsCount) > 10)
		{
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundResource(R.color.button_colorPrimary);
		}
		else
		{
			getCodeButton.setEnabled(false);
			getCodeButton.setBackgroundResource(R.color.button_colorPrimary_30);
		}
	}
	
	@Override
	public void showNetworkError() {
		
	}

	@Override
	public void showServerError() {
		
	}
	
	void setupPhoneInput()
	{
		// The order matters. showSelectedCountry clears the input and sets the length filter, so
		// the number is set afterwards, and setText passes it through that filter and the
		// formatting watcher.
		configureForMode();

		phoneNumberInput.addTextChangedListener(PhoneNumberTextWatcher.create());
		// Requires selectedPhoneCode from the arguments, since showSelectedCountry dereferences
		// it.
		showSelectedCountry(selectedPhoneCode);
		phoneNumberInput.setText(PhoneNumberTextWatcher.format(phoneNumber));
	}
	
	
	@Override
	public void showProgress()
	{
		getCodeButton.startAnimation();
	}

	@Override
	public void showAuthError() {
		
	}

	@Override
	public void hideProgress()
	{
		getCodeButton.revertAnimation();
	}

	
	@Override
	public void showError(String errorMessage)
	{
		
	}

	void configureForMode() {
		// Only mode 1 changes the layout, by relabelling the button as confirm and hiding the
		// extra info text. Other modes keep the layout as inflated.
		switch (mode) {
			case 0x1:
				getCodeButton.setText(R.string.enter_phone_number_buttons_confirm);
				additionalInfoText.setVisibility(View.GONE);
				break;
		}
	}


	@Override
	public void onDestroyView() {
		// dispose runs before super.onDestroyView, while the button is still bound; the generated
		// subclass nulls the other views after that call.
		if (getCodeButton != null) {
			getCodeButton.dispose();
			getCodeButton = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e(LOG_TAG, "onDestroy()");
		// Handles the case where the button is still set when the fragment is destroyed.
		if (getCodeButton != null)
			getCodeButton.dispose();
		super.onDestroy();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		Log.e(LOG_TAG, "onResume()");
		KeyboardHelper.hide(phoneNumberInput);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			KeyboardHelper.hide(phoneNumberInput);
		}

	}

}
