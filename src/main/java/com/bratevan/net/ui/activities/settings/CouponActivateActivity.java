/*
 * Screen where the user types a coupon code and submits it to CouponActivatePresenter. The
 * subclass binds the view fields, attaches the click and text listeners, and then calls initViews.
 * Typing keeps the code upper-case and enables the send button once it has more than three
 * characters. The CouponActivateView methods show the result dialog, clear the input, and animate
 * the send button as a progress indicator.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bratevan.net.mvp.presenters.CouponActivatePresenter;
import com.bratevan.net.mvp.views.CouponActivateView;
import com.bratevan.net.ui.fragments.settings.ResultCouponActivateDialogFragment_;

import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.rest.models.CouponModel;

import org.androidannotations.annotations.EActivity;

@SuppressLint("Registered")
@EActivity
public class CouponActivateActivity extends MvpAppCompatActivity implements CouponActivateView {
    @InjectPresenter
    CouponActivatePresenter presenter;

    Toolbar toolbar;

    AppCompatEditText couponEditText;

    CircularProgressButton sendButton;

    /**
     * Shows the coupon response in a dialog fragment tagged ResultCouponActivateDialog.
     */
    @Override
    public void showResult(CouponModel response) {
        ResultCouponActivateDialogFragment_
                .builder()
                .coupon(response)
                .build()
                .show(getSupportFragmentManager(), "ResultCouponActivateDialog");
    }

    @Override
    public void clearInput() {
        couponEditText.getEditableText().clear();
    }

    @Override
    public void showProgress() {
        sendButton.startAnimation();
    }

    @Override
    public void hideProgress() {
        sendButton.revertAnimation();
    }

    @Override
    public void onResultHandled() {

    }

    @Override
    public void showError(String error) {

    }

    void initViews() {
        setupToolbar();
    }

    /**
     * The navigation icon goes through onBackPressed, the same path as the system back key.
     */
    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.coupons_title_main_screen);
        toolbar.setNavigationOnClickListener(this::navigateBack);
    }

    void clearCode() {
        presenter.clearCoupon();
    }

    /**
     * Sends the text as it stands, which onCodeTextChanged has already upper-cased.
     */
    void submitCode() {
        presenter.activateCoupon(couponEditText.getEditableText().toString());
    }

    void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Acts only when the state changes, so repeated calls with the same value do not reset the
     * background.
     */
    void updateSubmitButton(boolean enabled) {
        if (!sendButton.isEnabled() && enabled) {
            sendButton.setEnabled(true);
            sendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_rounded_primary));
        } else if (sendButton.isEnabled() && !enabled) {
            sendButton.setEnabled(false);
            sendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_rounded_primary_inactive));
        }
    }

    /**
     * Example: "abcd" has length 4 > 3, so it enables the button and is rewritten to "ABCD".
     * setText fires this watcher again, but the second pass finds the text already upper-case and
     * changes nothing.
     */
    void onCodeTextChanged(Editable editable) {
        String editableString = editable.toString();
        updateSubmitButton(editableString.length() > 3);

        // Coupon codes are kept upper-case
        if (!editableString.equals(editableString.toUpperCase())) {
            editableString = editableString.toUpperCase();
            couponEditText.setText(editableString);
        }

        // Moves the caret to the end, since replacing the text does not keep it there.
        couponEditText.setSelection(couponEditText.getText().length());
    }
}
