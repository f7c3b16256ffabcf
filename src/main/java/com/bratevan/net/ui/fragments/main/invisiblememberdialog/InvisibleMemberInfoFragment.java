/*
 * Shows the first step of the dialog: an intro message chosen by the user's gender, and a list of
 * price options from the shared presenter. A tapped option goes to presenter.selectCost. The
 * fragment takes its presenter from the parent InvisibleMemberDialogFragment, so the adapter is
 * filled with presenter.getCosts() and is redrawn through onPricesLoaded or onPricesChanged.
 * showIntroMessage has to run after the views and pricesAdapter are set.
 */
package com.bratevan.net.ui.fragments.main.invisiblememberdialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.InvisibleMemberServicePricesAdapter;
import com.bratevan.net.mvp.presenters.InvisibleMemberDialogPresenter;
import com.bratevan.net.mvp.views.InvisibleMemberDialogView;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

@EFragment
public class InvisibleMemberInfoFragment extends MvpAppCompatFragment implements InvisibleMemberDialogView {

    ProgressBar progressBar;

    TextView messageText;

    ListView pricesList;

    InvisibleMemberServicePricesAdapter pricesAdapter;

    @InjectPresenter
    InvisibleMemberDialogPresenter presenter;

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void setLoading(boolean isLoading) {
        // The loading flag is the only progress signal that changes anything here; the bar is GONE
        // when nothing is loading.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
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
        // The list argument is not read here; the adapter only gets a data-changed notice for the
        // items it was given in setupPricesList.
        refreshPrices(true);
    }

    @Override
    public void showCost(InvisibleCost invisibleCost) {
        // do nothing
    }

    @Override
    public void setButtonLoading(boolean isLoading) {
        // do nothing
    }

    @Override
    public void onConfirmClosed() {
        // do nothing
    }

    @Override
    public void onPricesChanged() {
        // This needs pricesAdapter to be set, which happens in onCreate.
        pricesAdapter.notifyDataSetChanged();
    }

    private void setupPricesList() {
        // With no presenter, the list gets no adapter and no click handler.
        if (presenter != null) {
            pricesAdapter.setItems(presenter.getCosts());
            pricesList.setAdapter(pricesAdapter);
            pricesList.setOnItemClickListener((adapterView, view, pos, id) -> {
                onPriceItemClick(adapterView, view, pos, id);
            });
        }
    }

    void showIntroMessage() {
        boolean isMale = BrateVanApplication.getUserCommand().isMale();
        // The message variant depends only on isMale.
        messageText.setText(isMale ? R.string.invisible_member_dialog_message_m : R.string.invisible_member_dialog_message_f);
        setupPricesList();
    }

    @ProvidePresenter
    InvisibleMemberDialogPresenter getParentPresenter() {
        // Returns null when getParentFragment() yields null. Any other parent type throws ClassCastException at
        // the cast.
        InvisibleMemberDialogFragment invisibleMemberDialogFragment =
                ((InvisibleMemberDialogFragment) getParentFragment());
        if (invisibleMemberDialogFragment != null) {
            return invisibleMemberDialogFragment.getPresenter();
        }
        else {
            return null;
        }
    }

    private void refreshPrices(boolean force) {
        // Called with false, this does nothing.
        if (force) {
            onPricesChanged();
        }
    }

    private void onPriceItemClick(AdapterView listView, View view, int pos, long id) {
        // Looks up the option at the tapped position in the adapter and passes it to the presenter
        // as the selected cost.
        InvisibleCost item = pricesAdapter.getItem(pos);
        presenter.selectCost(item);
    }

}
