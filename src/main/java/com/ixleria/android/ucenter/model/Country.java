package com.ixleria.android.ucenter.model;

import java.io.Serializable;

/**
 * A country a phone number can belong to: its calling code and its key.
 */
public class Country implements Serializable {

    private String countryCode;
    private String countryKey;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }
}
