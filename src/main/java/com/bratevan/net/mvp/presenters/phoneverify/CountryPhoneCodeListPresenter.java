/*
 * Holds the countries passed in and, for each query, builds the matching list afresh and hands it
 * to the view. Choosing a country posts COUNTRY_SELECTED with that country on the default
 * EventBus.
 */
package com.bratevan.net.mvp.presenters.phoneverify;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.bratevan.net.mvp.events.PhoneVerifyEvent;
import com.bratevan.net.mvp.views.phoneverify.CountryPhoneCodeListView;

import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The country list of phone verification: filtered by name or code as the member types.
 */
@InjectViewState
public class CountryPhoneCodeListPresenter extends MvpPresenter<CountryPhoneCodeListView> {

    private final List<CountryPhoneCode> countryCodes = new ArrayList<>();

    /**
     * A null list gives no countries; each element of the raw list is cast, so an element of
     * another type throws ClassCastException here.
     */
    public CountryPhoneCodeListPresenter(List countryCodes) {
        if (countryCodes != null) {
            for (Object code : countryCodes) this.countryCodes.add((CountryPhoneCode) code);
        }
    }

    /** Countries whose name starts with the query, or whose code contains it ("96" finds +962). */
    public void filter(String query) {
        // Trimmed and lower-cased in the device locale, so a blank query matches every country,
        // since every name starts with an empty string; query itself must not be null.
        String text = query.trim().toLowerCase(Locale.getDefault());
        List<CountryPhoneCode> found = new ArrayList<>();
        for (CountryPhoneCode code : countryCodes) {
            if (code.getName().toLowerCase(Locale.getDefault()).startsWith(text) || code.getPhoneCode().contains(text)) {
                found.add(code);
            }
        }
        getViewState().showFilteredCountryCodes(found);
    }

    public void selectCountryPhoneCode(CountryPhoneCode code) {
        EventBus.getDefault().post(new PhoneVerifyEvent(PhoneVerifyEvent.Step.COUNTRY_SELECTED, code, null, null));
    }
}
