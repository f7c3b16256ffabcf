/*
 * Feeds a RecyclerView of SettingCategoryModel rows: each SettingCategoryItemView is built from
 * the root context and bound to the model at its position.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevan.net.ui.views.SettingCategoryItemView;
import com.bratevan.net.ui.views.SettingCategoryItemView_;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The categories of the settings home, one icon-and-title row each.
 */
@EBean
public class SettingsCategoryAdapter extends RecyclerViewAdapterBase<SettingCategoryModel, SettingCategoryItemView> {
    /**
     * Filled by the subclass's init_ right after construction, and null before that.
     */
    @RootContext
    Context context;

    @Override
    protected SettingCategoryItemView onCreateItemView(ViewGroup parent, int viewType) {
        SettingCategoryItemView view = SettingCategoryItemView_.createView(context);
        // A view built without a parent has no layout params, so it is given full width and a
        // height that wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<SettingCategoryItemView> holder, int position) {
        holder.getView().bind(getItem(position));
    }
}
