/*
 * Shows a header and a list of labelled choices in a dialog and reports each tap with the choice's
 * key as the id. The setters only store their values until the views exist. initViews builds the
 * header and rows, and it is called again when a setter runs after the views are bound.
 */
package com.bratevan.net.ui.fragments.main;

import android.util.LongSparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * A dialog with a header and a list of choices; a tap reports the choice's key as the item id.
 * The header, choices and listener may be set before the views exist.
 */
@EFragment
public class ListMenuDialogFragment extends AppCompatDialogFragment {

    TextView headerTextView;
    ListView listView;

    private String headerText;
    private LongSparseArray<String> items = new LongSparseArray<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        if (headerTextView != null) initViews();
    }

    /**
     * Refreshes right away only once listView is bound; earlier calls wait for initViews.
     */
    public void setItems(LongSparseArray<String> items) {
        this.items = items;
        if (listView != null) initViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void initViews() {
        headerTextView.setText(headerText);
        // A null header hides the header line.
        headerTextView.setVisibility(headerText == null ? View.GONE : View.VISIBLE);
        List<String> titles = new ArrayList<>();
        // LongSparseArray keeps its keys sorted, so rows appear in ascending key order, not in
        // insertion order.
        for (int i = 0; i < items.size(); i++) titles.add(items.valueAt(i));
        listView.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, titles) {
            @Override
            public long getItemId(int position) {
                // The listener's id argument is the key: items {3:"A", 7:"B"} puts "B" at position
                // 1 with id 7.
                return items.keyAt(position);
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The field is read at tap time, so a listener set after initViews still applies; with
            // none set, taps do nothing.
            if (onItemClickListener != null) onItemClickListener.onItemClick(parent, view, position, id);
        });
    }
}
