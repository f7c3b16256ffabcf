/*
 * The constructor reads the section title from XML. init then sets the title, creates the
 * PropertyListAdapter and attaches it to the list. It also hides the whole section, so the caller
 * must make it visible once there are rows. The edit button shows only while an action listener is
 * set, and a tap forwards to that listener. setExtParams rebuilds the rows from scratch and, for
 * the car parameter, adds rows from the car stored earlier by setCar. The key is only stored here,
 * for the caller to read back.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.PropertyListAdapter;
import com.bratevan.net.adapters.PropertyListAdapter_;

import belrevia.core.utils.domain.models.my_profile.ExtParam;
import belrevia.core.utils.domain.models.my_profile.PropertyList;
import belrevia.core.utils.domain.models.my_profile.automobile.Car;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * A section of My profile: its title, an edit button when the section can be edited, and the
 * rows of its parameters. It stays hidden until it has something to show.
 */
@EViewGroup
public class ParamsProfileView extends LinearLayout {

    public interface OnActionParamsProfileView {
        void onAction();
    }

    TextView titleText;
    ImageView editImage;
    ExpandableHeightListView expandedListView;

    private final String title;
    private String key;
    private Car car;
    private PropertyListAdapter adapter;
    private OnActionParamsProfileView onAction;

    public ParamsProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ParamsProfileView);
        title = attributes.getString(R.styleable.ParamsProfileView_paramsTitle);
        attributes.recycle();
    }

    void init() {
        titleText.setText(title);
        editImage.setVisibility(View.GONE);
        adapter = PropertyListAdapter_.getInstance_(getContext());
        expandedListView.setAdapter(adapter);
        setVisibility(View.GONE);
    }

    void onEditClick() {
        if (onAction != null) onAction.onAction();
    }

    public void setOnActionParamsProfileView(OnActionParamsProfileView onAction) {
        this.onAction = onAction;
        // Passing null hides the button again, and onEditClick then does nothing.
        editImage.setVisibility(onAction != null ? View.VISIBLE : View.GONE);
    }

    /** The rows of extParams; "I have a car" is followed by the car's make and model (setCar first). */
    public void setExtParams(List<ExtParam> extParams) {
        // Clearing first makes repeated calls replace the rows instead of adding to them. The list
        // must be non-null, or the loop throws.
        adapter.clearItems();
        for (ExtParam param : extParams) {
            adapter.addItem(param);
            PropertyList chosen = param.getSingleSelectedValue();
            // Extra rows follow only when the parameter id is car, its single chosen value is car,
            // and a car with a manufacturer is known. For example, a car with a make and a model
            // gives three rows: the parameter, the make and the model. Without a model it gives
            // two.
            if (!"car".equals(param.getPropertyId()) || chosen == null || !"car".equals(chosen.getValue()) || car == null || car.getManufacturer() == null) continue;
            // The added rows show the manufacturer's and the model's titles under labels taken
            // from string resources.
            adapter.addItem(new ExtParam(getContext().getString(R.string.profile_params_car_manufacturer), "car_manufacturer", null, car.getManufacturer().getTitle(), true));
            if (car.getModel() != null) adapter.addItem(new ExtParam(getContext().getString(R.string.profile_params_car_model), "car_model", null, car.getModel().getTitle(), true));
        }
    }

    public PropertyListAdapter getAdapter() {
        return adapter;
    }

    public ExpandableHeightListView getExpandedListView() {
        return expandedListView;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The member's car, which the Extra section's car rows describe. */
    public void setCar(Car car) {
        this.car = car;
    }
}
