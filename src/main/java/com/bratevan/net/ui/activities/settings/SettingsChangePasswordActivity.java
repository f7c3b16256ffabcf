/*
 * Password-change screen: the button sends the typed text to SettingsChangePasswordPresenter, and
 * the SettingsChangePasswordView callbacks implemented here drive the button spinner, the field
 * error, the error dialog and the success toast.
 */
package com.bratevan.net.ui.activities.settings;

import android.annotation.SuppressLint;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratevan.net.mvp.presenters.SettingsChangePasswordPresenter;
import com.bratevan.net.mvp.views.SettingsChangePasswordView;

import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.annotations.EActivity;

@SuppressLint("Registered")
@EActivity
public class SettingsChangePasswordActivity
    extends MvpAppCompatActivity
    implements SettingsChangePasswordView
{

    /**
     * Filled from the settingCategoryModel extra before onCreate; setupToolbar reads it, so the
     * screen needs that extra.
     */
    SettingCategoryModel categoryModel;
    Toolbar toolbar;
    TextInputLayout passwordLayout;
    TextInputEditText passwordText;
    CircularProgressButton changeButton;
    @InjectPresenter
    SettingsChangePasswordPresenter presenter;

    /**
     * Called once the views are bound, because setupToolbar uses the toolbar field.
     */
    void setupView() {
        setupToolbar();
    }

    public void onReset() {
    }

    @Override
    public void showProgress() {
        changeButton.startAnimation();
    }

    @Override
    public void hideProgress() {
        changeButton.revertAnimation();
    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Throws if categoryModel is null, that is, when the activity was started without the
        // settingCategoryModel extra.
        setTitle(categoryModel.getCategoryId());
    }

    @Override
    public void showPasswordError(String message) {
        // The error stays visible until clearPasswordError runs on the next text edit.
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(message);
    }

    @Override
    public void showErrorMessage(final String message) {
        DialogHelper.createAlertDialog(this, null, message, null).show();
    }

    @Override
    public void onPasswordChanged(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Empties the field before finishing, so the typed password is not left in the view.
        passwordText.getText().clear();
        finish();
    }

    void clearPasswordError(TextView passwordEdit) {
        // Undoes showPasswordError by turning off the error display and dropping the message.
        passwordLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
    }

    void submitPassword() {
        // No check is made here, so an empty field is sent as an empty string.
        presenter.changePassword(passwordText.getText().toString());
    }

}
