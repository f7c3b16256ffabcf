package com.bratevan.net.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.utils.helpers.ExtParamsHelper;
import com.bratevan.net.utils.helpers.ExtParamsHelper_;

import belrevia.core.utils.domain.models.my_profile.ExtParam;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The rows of a profile section: each parameter's title and its value in the member's units, or
 * "not chosen". Hidden parameters take no row.
 */
@EBean
public class PropertyListAdapter extends BaseAdapter {

    Context context;

    private final List<ExtParam> items = new ArrayList<>();
    private boolean editable;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void addItem(ExtParam extParam) {
        items.add(extParam);
        notifyDataSetChanged();
    }

    public void insertItem(ExtParam extParam) {
        items.add(0, extParam);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<ExtParam> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExtParam getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_property_list_item, parent, false);
        ExtParam param = items.get(position);
        view.setVisibility(param.getHidden() ? View.GONE : View.VISIBLE);
        ImageView icon = view.findViewById(R.id.icon_image);
        if (param.getIcon() != null) icon.setImageResource(param.getIcon());
        icon.setVisibility(param.getIcon() != null ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.title_text)).setText(param.getTitle());
        ExtParamsHelper helper = ExtParamsHelper_.getInstance_(context);
        String notChosen = context.getString(editable ? R.string.not_chosen : R.string.profile_ext_params_values_item_no_answer);
        ((TextView) view.findViewById(R.id.value_text)).setText(helper.getParamText(param, notChosen));
        return view;
    }
}
