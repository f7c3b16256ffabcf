/*
 * A concrete binding with nothing to bind: every override is empty or returns false, so no data
 * reaches the views through data binding. The constructor takes a view array and uses only its
 * first element as the root.
 */
package com.bratevan.net.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ViewUserParameterItemBindingImpl extends ViewUserParameterItemBinding {

    public ViewUserParameterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0]);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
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
