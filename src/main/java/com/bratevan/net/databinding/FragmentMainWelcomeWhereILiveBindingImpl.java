/*
 * Applies each value to its view as soon as its setter runs, instead of queuing a later binding
 * pass. The stored fields let executeBindings and invalidateAll replay the last values given. The
 * constructor binds nothing, so the views keep their layout defaults until a setter is called.
 */
package com.bratevan.net.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.presentation.main.welcome.WhereILiveUIData;

public class FragmentMainWelcomeWhereILiveBindingImpl extends FragmentMainWelcomeWhereILiveBinding {

    public FragmentMainWelcomeWhereILiveBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }

    @Override
    public void setUiData(@Nullable WhereILiveUIData uiData) {
        mUiData = uiData;
        // A null uiData still calls setValues, passing null rather than skipping the view.
        locationItem.setValues(uiData == null ? null : uiData.getLocationTitle());
    }

    @Override
    public void setIsMale(@Nullable Boolean isMale) {
        mIsMale = isMale;
        // Only Boolean.TRUE picks the male advice. False and null both give the female text; for
        // example, setIsMale(null) shows the _f string.
        adviceText.setText(Boolean.TRUE.equals(isMale) ? R.string.main_welcome_titles_where_i_live_advice_m
            : R.string.main_welcome_titles_where_i_live_advice_f);
    }

    @Override
    public void setLocationClickListener(@Nullable View.OnClickListener listener) {
        mLocationClickListener = listener;
        locationItem.setOnClickListener(listener);
    }

    @Override
    protected void executeBindings() {
        setUiData(mUiData);
        setIsMale(mIsMale);
        setLocationClickListener(mLocationClickListener);
    }

    @Override
    public void invalidateAll() {
        // Rebinds at once on the calling thread instead of scheduling a pass.
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // Setters leave nothing queued, so there is never a pending binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Values come only through the typed setters; no variable id is accepted here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
