/*
 * Fills the looking-for screen directly from LookingForData rather than through dirty flags.
 * setUIData writes the four row titles, shows the two gay rows only when the data says so, moves
 * the age slider and formats the age text, all at once on the calling thread. executeBindings and
 * invalidateAll replay the last data, and the listener setters attach straight to the views.
 */
package com.bratevan.net.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.welcome.LookingForData;

import java.util.Arrays;
import java.util.List;

public class FragmentMainWelcomeIAmLookingForBindingImpl extends FragmentMainWelcomeIAmLookingForBinding {

    public FragmentMainWelcomeIAmLookingForBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }

    @Override
    public void setUIData(@Nullable LookingForData data) {
        mUIData = data;
        // Null data is stored, but every view keeps showing what it showed before.
        if (data == null) {
            return;
        }
        locationItem.setValues(data.getLocationTitle());
        lookTargetItem.setValues(data.getLookTargetTitle());
        gaySexRoleItem.setValues(data.getGaySexRoleTitle());
        gayLookTargetItem.setValues(data.getGayLookTargetTitle());
        int gayVisibility = data.isGay() ? View.VISIBLE : View.GONE;
        gaySexRoleItem.setVisibility(gayVisibility);
        gayLookTargetItem.setVisibility(gayVisibility);
        List<Float> values = Arrays.asList((float) data.getAgeFrom(), (float) data.getAgeTo());
        // The slider is reset only when the pair differs, so it is not moved under the member's
        // finger. For example, data 25 to 40 against slider values [25.0, 40.0] compare equal and
        // skip setValues.
        if (!values.equals(ageRange.getValues())) {
            ageRange.setValues(values);
        }
        ageRangeText.setText(ageRangeText.getContext().getString(R.string.main_welcome_titles_age_range,
            data.getAgeFrom(), data.getAgeTo()));
    }

    @Override
    public void setIsMale(@Nullable Boolean isMale) {
        mIsMale = isMale;
    }

    @Override
    public void setAgeChangeListener(@Nullable AgeChangeListener listener) {
        // Clearing first keeps at most one age listener on the slider; passing null simply removes
        // it.
        ageRange.clearOnChangeListeners();
        if (listener != null) {
            ageRange.addOnChangeListener((slider, value, fromUser) -> {
                // Changes made by setValues in setUIData arrive with fromUser false, so they are
                // not reported back and cannot start a loop.
                if (fromUser) {
                    List<Float> values = slider.getValues();
                    // intValue truncates, so a thumb at 27.9 is reported as 27.
                    listener.onAgeChanged(slider, values.get(0).intValue(), values.get(1).intValue());
                }
            });
        }
    }

    @Override
    public void setLocationClickListener(@Nullable View.OnClickListener listener) {
        locationItem.setOnClickListener(listener);
    }

    @Override
    public void setTargetClickListener(@Nullable View.OnClickListener listener) {
        lookTargetItem.setOnClickListener(listener);
    }

    @Override
    public void setGayPartnerRoleClickListener(@Nullable View.OnClickListener listener) {
        gaySexRoleItem.setOnClickListener(listener);
    }

    @Override
    public void setGayTargetClickListener(@Nullable View.OnClickListener listener) {
        gayLookTargetItem.setOnClickListener(listener);
    }

    @Override
    protected void executeBindings() {
        setUIData(mUIData);
    }

    @Override
    public void invalidateAll() {
        // Runs at once rather than scheduling a pass, in line with hasPendingBindings always
        // returning false.
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
