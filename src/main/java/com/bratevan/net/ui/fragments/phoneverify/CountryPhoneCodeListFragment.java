/*
 * Shows a searchable list of country phone codes and lets the user pick one, while the presenter
 * does the filtering and handles the choice. The full list in countryCodes goes to the presenter
 * when it is created and to the adapter when the list view is set up. Search text goes to
 * presenter.filter, and results come back through showFilteredCountryCodes, which replaces the
 * adapter contents. Tapping a row passes that row's item to presenter.selectCountryPhoneCode. The
 * generated subclass binds the view fields before setupRecyclerView runs.
 */
package com.bratevan.net.ui.fragments.phoneverify;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.CountryPhoneCodeListAdapter;
import com.bratevan.net.mvp.presenters.phoneverify.CountryPhoneCodeListPresenter;
import com.bratevan.net.mvp.views.phoneverify.CountryPhoneCodeListView;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.MvpAppCompatFragment;
import belrevia.core.utils.presentation.common.recyclerview.ShortDividerItemDecoration;
import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.UiThreadExecutor;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bratevan.net.utils.helpers.KeyboardHelper;

@EFragment
public class CountryPhoneCodeListFragment extends MvpAppCompatFragment implements CountryPhoneCodeListView
{
	private static final String LOG_TAG = CountryPhoneCodeListFragment.class.getSimpleName();

	/**
	 * The full list from the fragment arguments. The generated subclass fills it before onCreate,
	 * and both createPresenter and setupRecyclerView read it.
	 */
	ArrayList countryCodes;

	CountryPhoneCodeListAdapter adapter;

	RecyclerView recyclerView;

	TextView errorText;

	@InjectPresenter
	CountryPhoneCodeListPresenter presenter;


	void onSearchTextChanged(Editable s)
	{
		presenter.filter(s.toString());
	}


	void filterCountryCodes(String s)
	{
		// drop filter tasks still queued under this id
		UiThreadExecutor.cancelAll("find_country");
		presenter.filter(s);
	}


	@Override
	public void showFilteredCountryCodes(List codes)
	{
		Log.e(LOG_TAG, "onFilterCountryCodes");
		adapter.setItems(codes);

		// An empty result leaves the list blank and shows the not-found message in errorText. Any
		// non-empty result hides that message again.
		if(codes.isEmpty())
		{
			errorText.setText(R.string.phone_verify_country_codes_find_error_empty);
			errorText.setVisibility(View.VISIBLE);
		}
		else
			errorText.setVisibility(View.GONE);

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
	public void onDestroy() {
		Log.e(LOG_TAG, "onDestroy()");
		super.onDestroy();
	}

	@ProvidePresenter
	CountryPhoneCodeListPresenter createPresenter()
	{
		return new CountryPhoneCodeListPresenter(countryCodes);
	}


	@Override
	public void onResume()
	{
		super.onResume();
		KeyboardHelper.hide(getView());
	}


	void setupRecyclerView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(new ShortDividerItemDecoration(getActivity()));
		recyclerView.setAdapter(adapter);
		// The unfiltered list stays on screen until the first search result replaces it.
		adapter.setItems(countryCodes);
		adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
			@Override
			public boolean onItemLongClick(int position, View view) {
				return false;
			}

			@Override
			public void onItemClick(int position, View view) {
				// The item is read from the adapter, which setItems last filled, rather than from
				// countryCodes. After a search, positions therefore refer to the filtered rows.
				presenter.selectCountryPhoneCode((CountryPhoneCode) adapter.getItem(position));
			}
		});

	}

}
