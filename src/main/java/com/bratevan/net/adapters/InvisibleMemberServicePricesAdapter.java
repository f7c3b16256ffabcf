/*
 * ListView adapter over InvisibleCost offers. Each row shows the duration through the days plural
 * and the price through the coins plural, and the row id is the offer's service id. setItems swaps
 * in the caller's list and redraws.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The invisible-mode offers: duration and price in coins.
 */
@EBean
public class InvisibleMemberServicePricesAdapter extends BaseAdapter {

    Context context;

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private List<InvisibleCost> items = new ArrayList<>();

    public void setItems(List<InvisibleCost> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InvisibleCost getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The service id is used as the row id, so an item-click listener receives the id of the
        // chosen offer.
        return items.get(position).getServiceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list supplies one, and inflates a new row otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_invisible_member_price_item, parent, false);
        InvisibleCost cost = items.get(position);
        // Each count both picks the plural form and fills its placeholder. In English, for
        // example, 1 gives the singular form showing 1, and 30 gives the plural form showing 30.
        // The coins count is passed to the format as a string.
        int days = cost.getDurationDays();
        ((TextView) view.findViewById(R.id.duration_text)).setText(context.getResources().getQuantityString(R.plurals.days, days, days));
        ((TextView) view.findViewById(R.id.price_text)).setText(context.getResources().getQuantityString(R.plurals.coins, cost.getCoins(),
                String.valueOf(cost.getCoins())));
        return view;
    }
}
