/*
 * Binds the welcome screen by writing straight to the views: each setter stores its value and
 * applies it at once. executeBindings applies the three stored values again. setViewModel only
 * stores the model, and no view reads it here.
 */
package com.bratevan.net.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bratevan.net.presentation.main.welcome.MainWelcomeViewModel;

public class ActivityMainWelcomeBindingImpl extends ActivityMainWelcomeBinding {

    public ActivityMainWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }

    @Override
    public void setTitle(@Nullable String title) {
        mTitle = title;
        titleText.setText(title);
    }

    @Override
    public void setStep(@Nullable String step) {
        mStep = step;
        stepText.setText(step);
    }

    @Override
    public void setNextButtonClickListener(@Nullable View.OnClickListener listener) {
        mNextButtonClickListener = listener;
        nextButton.setOnClickListener(listener);
    }

    @Override
    public void setViewModel(@Nullable MainWelcomeViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        titleText.setText(mTitle);
        stepText.setText(mStep);
        nextButton.setOnClickListener(mNextButtonClickListener);
    }

    @Override
    public void invalidateAll() {
        // Invalidating rebinds at once on the calling thread instead of scheduling a rebind, which
        // is why hasPendingBindings reports false.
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
