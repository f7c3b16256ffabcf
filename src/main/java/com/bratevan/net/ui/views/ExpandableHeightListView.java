package com.bratevan.net.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevan.net.adapters.PropertyListAdapter;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * A list as tall as all its rows (it sits in a scrolling page): a warning line, then one row per
 * parameter of its adapter, redrawn when the adapter changes.
 */
@EViewGroup
public class ExpandableHeightListView extends LinearLayout {

    TextView warningTextView;

    private PropertyListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawRows();
        }
    };

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(PropertyListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        drawRows();
    }

    private void drawRows() {
        // the warning line stays first
        while (getChildCount() > 1) removeViewAt(1);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    /** The parameters the rows show. */
    public List<ExtParam> getParamList() {
        return adapter == null ? new ArrayList<>() : adapter.getItems();
    }

    public void setWarningText(int text) {
        setWarningText(getResources().getString(text));
    }

    public void setWarningText(String text) {
        warningTextView.setText(text);
        warningTextView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
