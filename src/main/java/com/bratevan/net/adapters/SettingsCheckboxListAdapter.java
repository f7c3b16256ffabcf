package com.bratevan.net.adapters;

import org.androidannotations.annotations.EBean;

/**
 * A single-choice list of settings rows: selectItem checks one row and unchecks the others.
 */
@EBean
public class SettingsCheckboxListAdapter extends SettingsDefaultAdapter {

    @Override
    protected void onRowClicked(int position) {
    }

    public void selectItem(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }
}
