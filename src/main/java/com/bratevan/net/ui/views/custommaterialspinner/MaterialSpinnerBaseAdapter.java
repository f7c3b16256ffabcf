/*
 * Base list adapter for the spinner's dropdown. Subclasses supply the item count and items, and
 * this class builds each row from the ms__list_item layout in the colour set through
 * withTextColor. It also stores a selected position for callers, which getView does not read. Rows
 * are recycled through a ViewHolder kept in each view's tag, so the text view is looked up only
 * when a row is first inflated.
 */
package com.bratevan.net.ui.views.custommaterialspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import java.util.List;

public abstract class MaterialSpinnerBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private int textColor;
    /**
     * Only stored and returned here; row rendering does not use it.
     */
    private int selectedPosition;

    public MaterialSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();
    public abstract Object getItem(int index);
    public abstract Object getItemAt(int position);
    public abstract List getItems();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions, so the spinner's listener receives the index again as the
        // id.
        return position;
    }

    /**
     * Returns this so it can be chained onto the constructor. The colour reaches only rows
     * inflated after the call.
     */
    public MaterialSpinnerBaseAdapter withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        // Text colour and direction are set only on new rows; recycled rows keep the values they
        // were created with.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.ms__list_item, parent, false);
            textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            textView.setTextColor(this.textColor);
            if(context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            convertView.setTag(new ViewHolder(textView));
        } else {
            textView = ((ViewHolder) convertView.getTag()).getTextView();
        }

        // Row text comes from getItem, not getItemAt, through its toString.
        textView.setText(getItem(position).toString());
        return convertView;
    }

    private static class ViewHolder {
        private TextView textView;

        private ViewHolder(TextView textView) {
            this.textView = textView;
        }

        TextView getTextView() {
            return textView;
        }
    }
}
