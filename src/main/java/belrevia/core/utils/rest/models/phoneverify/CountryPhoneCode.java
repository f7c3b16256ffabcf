/*
 * Holds one country as a mutable bean. Parceler's BEAN mode copies it through its getter and
 * setter pairs rather than its fields, and being Serializable lets it also pass through Java
 * serialization.
 */
package belrevia.core.utils.rest.models.phoneverify;

import org.parceler.Parcel;

import java.io.Serializable;

/**
 * A country of the phone-code list: its name, dialling code ("+962") and flag picture.
 */
@Parcel(Parcel.Serialization.BEAN)
public class CountryPhoneCode implements Serializable {
    private String name;
    private String phoneCode;
    private String flagUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }
}
