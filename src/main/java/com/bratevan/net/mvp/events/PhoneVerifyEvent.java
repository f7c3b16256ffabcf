package com.bratevan.net.mvp.events;

import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

/**
 * A step of phone verification for its host screen: open the country list, a country was picked,
 * the code was sent, or the number is verified.
 */
public class PhoneVerifyEvent {
    public enum Step {
        OPEN_COUNTRY_LIST, COUNTRY_SELECTED, CODE_SENT, VERIFIED
    }

    public final Step step;
    public final CountryPhoneCode country;
    public final String phoneCode;
    public final String phoneNumber;

    public PhoneVerifyEvent(Step step, CountryPhoneCode country, String phoneCode, String phoneNumber) {
        this.step = step;
        this.country = country;
        this.phoneCode = phoneCode;
        this.phoneNumber = phoneNumber;
    }
}
