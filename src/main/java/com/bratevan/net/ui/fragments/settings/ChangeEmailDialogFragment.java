/*
 * Lets the user type a new email, passes it to a presenter and shows the presenter's answers on
 * screen. The subclass binds the views, sends submit clicks to submitEmail and text edits to
 * clearFieldError, then calls setupHeader. The presenter drives the button's progress animation,
 * field errors, alert messages and onEmailChanged, which closes the dialog. Several view callbacks
 * are empty, so those presenter events change nothing here. A field error stays visible until the
 * user next edits the text.
 */
package com.bratevan.net.ui.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.mvp.presenters.SettingsChangeEmailPresenter;
import com.bratevan.net.mvp.views.SettingsChangeEmailView;

import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.HeaderDialogView;
import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment;
import belrevia.core.utils.rest.models.setting.BlockSetting;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import org.androidannotations.annotations.EFragment;

/**
 * Dialog for entering a new email address. The view fields are assigned by the subclass and are
 * null before the view is bound and after onDestroyView() clears them.
 */
@EFragment
public class ChangeEmailDialogFragment extends MvpAppCompatDialogFragment implements SettingsChangeEmailView {
    TextInputLayout emailInputLayout;
    HeaderDialogView headerView;
    TextInputEditText emailInput;
    /**
     * The submit button also serves as the progress indicator, through its start and revert
     * animation.
     */
    CircularProgressButton submitButton;

    @InjectPresenter
    SettingsChangeEmailPresenter presenter;

    // Creates the presenter with the app-wide news data source.
    @ProvidePresenter
    SettingsChangeEmailPresenter createPresenter(){
        // The application singleton must already hold its instance by the time the presenter is
        // created, or this call fails.
        GlobalNewsDataSource globalNews = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        return new SettingsChangeEmailPresenter(globalNews);
    }

    /**
     * The back button is hidden, so closing goes only through the close button, which calls the
     * same dismiss() as a successful change.
     */
    void setupHeader(){
        headerView.setVisibleBackButton(false);
        headerView.setTitle(R.string.setting_change_email_field_hint);
        headerView.setOnClickButtons(new HeaderDialogView.OnClickButtons() {
            @Override
            public void onBackClick() {}
            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
    }

    /**
     * Empty, so any text the presenter sends here is not shown; failures reach the user only
     * through showErrorMessage.
     */
    public void showMessage(String msg) {}

    @Override
    public void showEmailError(String error) {
        // Enabling the error first lets the layout show the message below the field;
        // clearFieldError undoes both steps.
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(error);
    }

    /**
     * These block-setting and update callbacks do nothing in this dialog.
     */
    public void onBlockSettingLoaded(BlockSetting setting) {}
    public void onBlockSettingChanged(BlockSetting setting) {}

    @Override
    public void showProgress() {
        submitButton.startAnimation();
    }

    public void onSettingsUpdated() {}

    @Override
    public void hideProgress() {
        // Reverting the animation returns the button to its normal, clickable state after a
        // request ends.
        submitButton.revertAnimation();
    }

    @Override
    public void onEmailChanged(String msg) {
        // The success message is ignored; closing the dialog is the only feedback.
        dismiss();
    }

    @Override
    public void showErrorMessage(String msg) {
        // The alert is built from the current context, so this must run while the fragment is
        // attached.
        DialogHelper.createAlertDialog(getContext(), null, msg, null).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog and its window exist only once the dialog is showing, which is why the width
        // is set here: full screen width, height fitted to the content.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The translucent status flag is cleared, and the keyboard is shown as soon as the
            // dialog opens so the user can type at once.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    void submitEmail() {
        // The text goes to the presenter exactly as typed; deciding whether it is valid is left to
        // the presenter.
        presenter.validateAndSubmitEmail(emailInput.getText().toString());
    }

    void clearFieldError(TextView editText) {
        // Relies on the Material nesting, where TextInputLayout wraps its EditText in an inner
        // frame; if the layout nests it differently, this cast throws ClassCastException.
        TextInputLayout layout = (TextInputLayout) editText.getParent().getParent();
        layout.setErrorEnabled(false);
        layout.setError(null);
    }

}
