/*
 * Builds a filter row whose look is fixed by XML attributes. The constructor reads the label, icon
 * and switch flag once and recycles the TypedArray. initViews later pushes them onto the child
 * views, so those fields must already be assigned when it runs. After initViews the row shows
 * either a switch, toggled by a tap anywhere on the row, or a value text with an arrow, never
 * both. getValue and setValue work on the value text even while it is hidden. Both dividers go
 * through applyDivider, which sets the visibility and the start indent together.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import arab.dating.app.ahlam.net.R;

/**
 * One row of the search filter: an icon, a label and either a value (with an arrow, the row opens
 * a picker) or a switch. The dividers above and below can be full, short (indented) or absent.
 */
public class ItemFilterView extends LinearLayout {

    public enum TypeDivider {
        None, Full, Short
    }

    View dividerAbove;
    View dividerBelow;
    ImageView itemIcon;
    TextView labelFromText;
    TextView valueFromText;
    ImageView arrowImage;
    SwitchCompat switchCompat;

    private final String label;
    private final int icon;
    private final boolean withSwitch;

    public ItemFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemFilterView);
        label = array.getString(R.styleable.ItemFilterView_itemFilterLabel);
        // A missing attribute gives 0, and initViews then hides the icon instead of setting it.
        icon = array.getResourceId(R.styleable.ItemFilterView_itemFilterIcon, 0);
        withSwitch = array.getBoolean(R.styleable.ItemFilterView_itemFilterWithSwitch, false);
        array.recycle();
    }

    void initViews() {
        labelFromText.setText(label);
        if (icon != 0) {
            itemIcon.setImageResource(icon);
        } else {
            itemIcon.setVisibility(GONE);
        }
        switchCompat.setVisibility(withSwitch ? VISIBLE : GONE);
        arrowImage.setVisibility(withSwitch ? GONE : VISIBLE);
        valueFromText.setVisibility(withSwitch ? GONE : VISIBLE);
        if (withSwitch) {
            // the whole row toggles the switch
            setOnClickListener(v -> switchCompat.toggle());
        }
        // Default look: no line above and a full line below. Callers can override either after
        // initViews.
        setTypeDividerTop(TypeDivider.None);
        setTypeDividerBottom(TypeDivider.Full);
    }

    public String getValue() {
        return valueFromText.getText().toString();
    }

    public void setValue(String value) {
        valueFromText.setText(value);
    }

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    public void setTypeDividerTop(TypeDivider type) {
        applyDivider(dividerAbove, type);
    }

    public void setTypeDividerBottom(TypeDivider type) {
        applyDivider(dividerBelow, type);
    }

    /**
     * The divider's layout params must be MarginLayoutParams, or the cast throws. Full and None
     * reset the start margin to 0, so going from Short back to Full removes the indent.
     * setLayoutParams is needed so the changed margin is laid out again.
     */
    private void applyDivider(View divider, TypeDivider type) {
        divider.setVisibility(type == TypeDivider.None ? GONE : VISIBLE);
        MarginLayoutParams params = (MarginLayoutParams) divider.getLayoutParams();
        params.setMarginStart(type == TypeDivider.Short ? getResources().getDimensionPixelSize(R.dimen.item_filter_short_divider_indent) : 0);
        divider.setLayoutParams(params);
    }
}
