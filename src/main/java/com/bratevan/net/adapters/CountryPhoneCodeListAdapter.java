/*
 * RecyclerView adapter that builds each country row through the generated view factory and binds
 * one CountryPhoneCode into it. The context field is filled by the generated subclass before any
 * row is created.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratevan.net.ui.views.CountryPhoneCodeListItemView;
import com.bratevan.net.ui.views.CountryPhoneCodeListItemView_;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The countries of phone verification with their dialling codes.
 */
@EBean
public class CountryPhoneCodeListAdapter extends RecyclerViewAdapterBase<CountryPhoneCode, CountryPhoneCodeListItemView> {

    Context context;

    @Override
    protected CountryPhoneCodeListItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Rows are created with the adapter's own context rather than the parent's.
        return CountryPhoneCodeListItemView_.create(context);
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<CountryPhoneCodeListItemView> holder, int position) {
        // items is the base adapter's list, indexed by the holder's position.
        holder.getView().bindCode(items.get(position));
    }

    @Override
    public void setItems(List items) {
        // A null list is replaced by an empty one, so the base adapter receives a list rather than
        // null.
        super.setItems(items == null ? new java.util.ArrayList<>() : items);
    }
}
