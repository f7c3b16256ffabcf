/*
 * RecyclerView adapter for one level of location choices. Rows come from the generated item view,
 * and each is bound with a flag that is true when its id equals the stored current geo id.
 * setItems and clear change the contents in place and then redraw every row.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevan.net.ui.views.GeoRegionItemView;
import com.bratevan.net.ui.views.GeoRegionItemView_;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.rest.models.geo.GeoRegionItem;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * One level of the location picker's list; the member's current place is marked.
 */
@EBean
public class GeoRegionAdapter extends RecyclerViewAdapterBase<GeoRegionItem, GeoRegionItemView> {

    Context context;

    /**
     * Starts at 0, so until setCurrentGeo runs only an item whose id is 0 gets the mark.
     */
    private int currentGeoId;

    @Override
    protected GeoRegionItemView onCreateItemView(ViewGroup parent, int viewType) {
        GeoRegionItemView view = GeoRegionItemView_.build(context);
        // Each row is given list layout params that fill the width and wrap the height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<GeoRegionItemView> holder, int position) {
        GeoRegionItem item = items.get(position);
        // For example, with currentGeoId 12 the row with id 12 is bound with true and every other
        // row with false.
        holder.getView().bind(item, item.getId() == currentGeoId);
    }

    /** level says which list this is (0 countries, 1 regions, 2 cities); the mark goes by id. */
    public void setCurrentGeo(int geoId, int level) {
        currentGeoId = geoId;
    }

    public void setItems(List<GeoRegionItem> data) {
        // The caller's entries are copied into the adapter's list, so later changes to the
        // caller's list do not show until setItems is called again.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
