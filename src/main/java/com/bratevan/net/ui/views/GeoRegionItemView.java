package com.bratevan.net.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrevia.core.utils.rest.models.geo.GeoRegionItem;

import org.androidannotations.annotations.EViewGroup;

/**
 * A row of the location picker: the place's name, bold for the member's current place, and an
 * arrow when a level lies below it.
 */
@EViewGroup
public class GeoRegionItemView extends LinearLayout {

    TextView valueText;

    ImageView rightArrowImage;

    public GeoRegionItemView(Context context) {
        super(context);
    }

    public void bind(GeoRegionItem item, boolean current) {
        valueText.setText(item.getName());
        valueText.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        boolean last = item.getLastLevel() == 1 || "city".equals(item.getType());
        rightArrowImage.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}
