/*
 * Binds BlockSetting rows into inflated view_settings_item views. The row's type text decides
 * whether a value text, a switch or a check box shows, and a progress bar shows while the row
 * isProcessing. Row ids come from row names, and findPositionById maps an id back to the current
 * position.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.rest.models.setting.BlockSetting;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rows of a settings block: title, value, and a switch or check box by the row's type. A tap on a
 * switch or check box row flips its value before the click listener hears of it.
 */
@EBean
public class SettingsDefaultAdapter extends RecyclerViewAdapterBase<BlockSetting, View> {
    @RootContext
    Context context;

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.view_settings_item, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<View> holder, int position) {
        BlockSetting item = getItem(position);
        View view = holder.getView();
        // A null type becomes the text "null" instead of throwing, so such a row shows neither
        // control.
        String type = String.valueOf(item.getType());
        boolean toggle = type.equals("switch") || type.equals("checkbox");
        ((TextView) view.findViewById(R.id.title_text)).setText(item.getTitle(context.getResources()));
        TextView valueText = view.findViewById(R.id.value_text);
        // Toggle rows never show a value text, because the switch or check box shows their state.
        String value = toggle ? null : item.getValue(context.getResources());
        valueText.setText(value);
        // The value text is hidden when null or empty, which covers every toggle row.
        valueText.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        CompoundButton switchView = view.findViewById(R.id.switch_view);
        switchView.setVisibility(type.equals("switch") ? View.VISIBLE : View.GONE);
        // Both controls get the checked state even when hidden, so a recycled row never keeps
        // another row's state.
        switchView.setChecked(item.isChecked());
        CompoundButton checkBox = view.findViewById(R.id.check_box);
        checkBox.setVisibility(type.equals("checkbox") ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.isChecked());
        view.findViewById(R.id.progress_bar).setVisibility(item.isProcessing() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRowClicked(int position) {
        BlockSetting item = getItem(position);
        if ("switch".equals(item.getType()) || "checkbox".equals(item.getType())) {
            item.setChecked(!item.isChecked());
            // Only this row is rebound, so its control shows the flipped value.
            notifyItemChanged(position);
        }
    }

    /** A row's id: the same for the row of the same name after the list is rebuilt. */
    @Override
    public long getItemId(int position) {
        // The id is the name's 32-bit String hashCode widened to long. A null name hashes as the
        // text "null".
        return String.valueOf(getItem(position).getName()).hashCode();
    }

    /**
     * Scans every row and recomputes its id. Returns the first match, or -1 when no row has that
     * id, for example after the row is gone.
     */
    public int findPositionById(long id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }
}
