/*
 * Shows the confirm step of the invisibility purchase: the duration and coin price of one
 * InvisibleCost, the user's balance, and one action button that either buys the service or opens a
 * top-up. It uses the presenter of its parent InvisibleMemberDialogFragment, so it receives the
 * same callbacks as its siblings; only showCost, setButtonLoading and onPricesChanged act here.
 * setupLayoutListener runs once the views are bound and renders the cost passed in at creation.
 * bindCost and updateActionButton need userCommand and every view to be set first.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.mvp.presenters.InvisibleMemberDialogPresenter;
import com.bratevan.net.mvp.views.InvisibleMemberDialogView;
import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import belrevia.core.utils.helpers.TextHelper;
import com.bratevan.net.presentation.common.views.IconButton;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

@EFragment
public class InvisibleMemberConfirmFragment
        extends MvpAppCompatFragment
        implements InvisibleMemberDialogView
{
    private static final String TAG = "InvisibleMemberConfirmFragment";

    @InjectPresenter
    InvisibleMemberDialogPresenter presenter;

    /**
     * This is the price option on screen; when it is null, binding and button updates do nothing.
     */
    InvisibleCost cost;

    /**
     * Supplies the invisible state and the coin balance used in bindCost and updateActionButton.
     */
    UserCommand userCommand;

    ConstraintLayout rootView;

    TextView serviceNameText;

    TextView valuePriceText;

    TextView valueCashText;

    TextView warningText;

    IconButton actionButton;

    DotProgressBar dotProgressBar;

    @Override
    public void showProgress() {
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onMessage(String message) {
        // do nothing
    }

    @Override
    public void showErrorDialog(String message) {

    }

    @Override
    public void onErrorMessage(String message) {
    }

    @Override
    public void onInfoClick() {
        // do nothing
    }

    @Override
    public void onPricesLoaded(List invisibleCostList) {
        // do nothing
    }

    @Override
    public void showCost(InvisibleCost invisibleCost) {
        bindCost(invisibleCost);
    }

    @Override
    public void setButtonLoading(boolean isLoading) {
        // INVISIBLE keeps the button's space in the layout, so the progress dots can show without
        // the dialog changing size.
        actionButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        dotProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfirmClosed() {
        // do nothing
    }

    @Override
    public void onPricesChanged() {
        updateActionButton();
    }

    void setupLayoutListener() {
        // The listener only logs the root height on each layout pass and changes nothing.
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                logRootHeight(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Renders the cost that came from the arguments, or nothing if it is null.
        bindCost(cost);
    }

    public void bindCost(InvisibleCost newCost) {
        // The field is stored even when it is null, so later updateActionButton calls also do
        // nothing.
        cost = newCost;
        if (cost != null) {
            Integer days = cost.getDurationDays();
            // The plural form matches the day count, and the count is also put into the text, for
            // example 7 gives the "7 days" form.
            String daysText = getResources().getQuantityString(R.plurals.days, days, days);
            String phrase;
            // A user who is already invisible sees the "continue" wording instead of the
            // first-time wording.
            if (userCommand.isInvisible()) {
                phrase = getResources().getString(R.string.invisible_member_dialog_continue_duration_value, daysText);
            }
            else {
                phrase = getResources().getString(R.string.invisible_member_dialog_duration_value, daysText);
            }
            serviceNameText.setText(phrase);
            // The coin price is first written as a plain integer in the default locale and then
            // passed to TextHelper.formatNumber.
            valuePriceText.setText(TextHelper.formatNumber(String.format(Locale.getDefault(), "%d", cost.getCoins())));
            updateActionButton();
        }
    }

    void updateActionButton() {
        if (cost != null) {
            // The balance is enough when it is equal to or greater than the price: a balance of
            // 100 against a price of 100 allows buying, and 99 shows the warning and the top-up
            // action.
            boolean isEnough = userCommand.getBalance() >= cost.getCoins();
            valueCashText.setText(String.format(Locale.getDefault(), "%d", userCommand.getBalance()));
            warningText.setVisibility(isEnough ? View.GONE : View.VISIBLE);
            actionButton.setText(isEnough ?
                    R.string.invisible_member_dialog_buttons_bold_title : R.string.top_up_balance);
            actionButton.setIcon(isEnough ?
                    R.mipmap.ic_btn_incognito_24dp : R.mipmap.ic_wallet_24dp);
            // The listener captures isEnough from this call, so a balance change affects the click
            // only after this method runs again, for example through onPricesChanged.
            actionButton.setOnClickListener(v -> onActionButtonClick(isEnough, v));
        }
    }

    // Shares the presenter of the enclosing dialog
    @ProvidePresenter
    InvisibleMemberDialogPresenter getParentPresenter() {
        // This requires a parent fragment of this type: any other parent throws
        // ClassCastException, and a null parent throws NullPointerException on the call.
        return ((InvisibleMemberDialogFragment) getParentFragment()).getPresenter();
    }

    private void logRootHeight(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.e(TAG, "rootView height " + rootView.getHeight());
    }

    private void onActionButtonClick(boolean doBuyService, View v) {
        if (doBuyService) {
            // Buying uses the service id of the cost currently shown.
            presenter.buyService(cost.getServiceId());
        }
        else {
            presenter.topUpBalance();
        }
    }

}
