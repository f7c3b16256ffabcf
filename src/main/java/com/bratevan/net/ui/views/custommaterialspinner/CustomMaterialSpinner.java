/*
 * Shows the selected item as a single line of text with an animated arrow, and on tap opens a
 * PopupWindow holding a ListView of all items. setItems or setAdapter store the source items as
 * baseAdapter. setAdapterInternal then builds a second adapter of formatted strings, measures the
 * widest string and keeps the selection in range. Picking a different row updates selectedIndex,
 * the display adapter, the text and the item listener, then closes the popup. A close that does
 * not come from a new pick reports nothing-selected. The selected index and whether the popup was
 * open are saved to and restored from a Bundle.
 */
package com.bratevan.net.ui.views.custommaterialspinner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.CustomMaterialSpinnerAdapter;

import belrevia.core.utils.presentation.common.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomMaterialSpinner extends AppCompatTextView {
    /**
     * Turns a source item into the string used in the list and in the spinner text; the default
     * built in init uses toString.
     */
    public interface GetOutText{
        String format(Object aClass);
    }

    public interface OnItemSelectedListener<T> {
        /**
         * Called when a item of the spinner is selected.
         *
         * @param view     The CustomMaterialSpinner view who emit this call.
         * @param position The index number of the item who was selected.
         * @param id       The ID of the item selected.
         * @param item     The object selected.
         */
        void onItemSelected(CustomMaterialSpinner view, int position, long id, Object item);
    }

    /**
     * Called from the popup's dismiss listener whenever popupShowing is still set, including a
     * close by an outside touch or a second tap.
     */
    public interface OnNothingSelectedListener {
        void onNothingSelected(CustomMaterialSpinner view);
    }

    private static final String LOG_TAG = "CustomMaterialSpinner";

    private PopupWindow popupWindow;

    private ListView listView;
    /**
     * Display adapter holding the formatted strings; the list shows it, and setSelectedIndex and
     * state restore read their text from it.
     */
    private MaterialSpinnerBaseAdapter adapter;
    /**
     * Source adapter given to setItems or setAdapter; item objects, item ids and the count used
     * for the dropdown height come from here.
     */
    private MaterialSpinnerBaseAdapter baseAdapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnNothingSelectedListener onNothingSelectedListener;

    private Drawable arrowDrawable;

    private int backgroundColor;
    private int textColor;
    private boolean arrowHidden;
    private int arrowStyle;
    private int arrowColor;
    private int disabledArrowColor;
    private int dropdownMaxHeight;
    private int dropdownHeight;
    /**
     * 0 makes the popup as wide as the display, 1 as wide as the spinner; any other value keeps
     * the spinner width.
     */
    private int dropdownWidthMode;

    private int selectedIndex;
    /**
     * Set by setItems(List) and updated in setAdapterInternal, which uses it to reset
     * selectedIndex.
     */
    private int itemCount;

    /**
     * Set when the popup opens and cleared only when a different item is picked, so
     * onPopupDismissed can tell a pick from a plain close.
     */
    private boolean popupShowing;
    private GetOutText getOutText;
    private int contentWidth;

    public CustomMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * The dismiss call also fires onPopupDismissed through the popup's listener.
     */
    public void dismissPopup() {
        if (!arrowHidden) {
            animateArrow(false);
        }

        popupWindow.dismiss();
    }

    /**
     * Gets all the items of the spinner.
     *
     * @param <T> Parametrized type of the return.
     * @return a list of the items.
     */
    public <T> List<T> getItems() {
        // Null until setItems or setAdapter has been called.
        if (baseAdapter == null) {
            return null;
        }

        return baseAdapter.getItems();
    }

    /**
     * Gets the popup window of the spinner.
     *
     * @return the popup window of the spinner.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Width of the default display in pixels, used as the popup width in width mode 0.
     */
    public int getWidthDisplay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Opens the popup below the spinner without covering it, after sizing the list for the current
     * items and width mode.
     */
    public void showPopup() {
        if (!arrowHidden) {
            animateArrow(true);
        }

        popupShowing = true;

        int[] locations = new int[2];

        getLocationOnScreen(locations);

        getHeight();

        measurePopup();

        popupWindow.setOverlapAnchor(false);

        popupWindow.showAsDropDown(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(LOG_TAG, "onMeasure widthMeasureSpec "+widthMeasureSpec);
        // Recomputes the popup height on every measure so it follows the current item count.
        popupWindow.setHeight(computeDropdownHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                // Unpacks the parent state stored by onSaveInstanceState so the superclass
                // receives its own state.
                state = bundle.getParcelable("state");
                selectedIndex = bundle.getInt("selected_index");

                if (adapter != null) {
                    // Text comes from the display adapter, so it matches the formatted strings.
                    setText(adapter.getItemAt(selectedIndex).toString());
                    adapter.setSelectedPosition(selectedIndex);
                }

                if (bundle.getBoolean("is_popup_showing") && popupWindow != null) {
                    // Posting defers reopening until the view's message queue runs, after the
                    // restore has finished.
                    post(this::showPopup);
                }
            }
        } catch (Exception e) {
            BrateVanApplication.getInstance().logInitError("CustomMaterialSpinner onRestoreInstanceState" + e.getMessage());
        }
        // Runs even after a logged failure, so the superclass restore is always attempted.
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("state", super.onSaveInstanceState());
            bundle.putInt("selected_index", selectedIndex);

            if (popupWindow != null) {
                // Records whether the popup is open before closing it, so a restore can reopen it.
                bundle.putBoolean("is_popup_showing", popupWindow.isShowing());
                // Closing here runs the dismiss listener, which can report nothing-selected while
                // state is being saved.
                dismissPopup();
            } else {
                bundle.putBoolean("is_popup_showing", false);
            }
            return bundle;
        } catch (Exception e) {
            BrateVanApplication.getInstance().logInitError("CustomMaterialSpinner " + e.getMessage());
        }
        // Reached only after a failure; the empty bundle carries neither the parent state nor the
        // selection.
        return new Bundle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Toggles only on finger release, and the event still goes to the superclass so normal
        // click handling runs.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled() && isClickable()) {
                if (!popupWindow.isShowing()) {
                    showPopup();
                } else {
                    dismissPopup();
                }
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Animates the spinner arrow. For <code>expanding</code> or <code>collapsing</code>.
     *
     * @param expanding <code>true</code> if it will be expanded, <code>false</code> if it will be collapsed.
     */
    private void animateArrow(boolean expanding) {
        // Drawable levels run from 0 to 10000, so expanding animates over the full level range and
        // collapsing reverses it.
        final int intFrom = expanding ? 0 : 10000;
        final int intTo = expanding ? 10000 : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", intFrom, intTo);
        animator.setDuration(150);
        animator.start();
    }

    /**
     * Computes the height of the dropdown.
     *
     * @return the height of the dropdown of the spinner.
     */
    private int computeDropdownHeight() {
        // Before any items are set, the popup wraps its content.
        if (baseAdapter == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        float itemHeight = this.getResources().getDimension(R.dimen.item_height);
        // Example: with an item_height of 48 px and 10 items, totalHeight is 480. A
        // dropdownMaxHeight of 300 then returns 300. With no max and a dropdownHeight of 200, 200
        // is returned; a dropdownHeight of 600 exceeds 480 and returns WRAP_CONTENT.
        float totalHeight = baseAdapter.getCount() * itemHeight;

        if (dropdownMaxHeight > 0 && totalHeight > dropdownMaxHeight) {
            return dropdownMaxHeight;
        }

        if (dropdownHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || dropdownHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                || dropdownHeight > totalHeight) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return dropdownHeight;
    }

    /**
     * Initializes the arguments set via XML:
     * background color, text color, arrow style, visibility and color,
     * dropdown height, maximum height and width mode.
     * Then sets up the text view, the arrow, the dropdown list and its popup.
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes are read below by their index within the CustomMaterialSpinner styleable
        // array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bratevan.net.R.styleable.CustomMaterialSpinner);

        ContextCompat.getColor(context, R.color.background_color);
        int backgroundColorDefault = ContextCompat.getColor(context, R.color.text_medium_contrast);
        int arrowColorDefault = ContextCompat.getColor(context, R.color.text_color_white);
        boolean isRTL = Utils.isRtl(context);

        TypedArray styledAttrsBg = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        int bgDefault;
        try {
            // The view's own android:background colour, if set, becomes the default for the
            // spinner's background attribute.
            bgDefault = styledAttrsBg.getColor(0, ContextCompat.getColor(context, R.color.background_color));
            backgroundColor = typedArray.getColor(2, bgDefault);
            textColor = typedArray.getColor(7, backgroundColorDefault);
            arrowStyle = typedArray.getInt(0, 0);
            arrowColor = typedArray.getColor(1, arrowColorDefault);
            arrowHidden = typedArray.getBoolean(5, false);
            dropdownMaxHeight = typedArray.getDimensionPixelSize(4, 0);
            dropdownHeight = typedArray.getLayoutDimension(3, ViewGroup.LayoutParams.WRAP_CONTENT);
            dropdownWidthMode = typedArray.getLayoutDimension(6, 0);
            // Starts transparent, so until setArrowColor is called a disabled spinner's arrow is
            // invisible under the SRC_IN filter.
            disabledArrowColor = ContextCompat.getColor(context, R.color.transparent);
        } finally {
            typedArray.recycle();
            styledAttrsBg.recycle();
        }

        Resources resources = getResources();
        int paddingTop = resources.getDimensionPixelSize(R.dimen.padding_top);
        int paddingLeft  = resources.getDimensionPixelSize(R.dimen.padding_left);
        // Right padding reuses the top padding value; in right-to-left layouts the two horizontal
        // values swap. For example, top 8 and left 16 give left 16 and right 8, or left 8 and
        // right 16 when right-to-left.
        int paddingRight = paddingTop;

        if (isRTL) {
            int w = paddingLeft;
            paddingLeft = paddingRight;
            paddingRight = w;
        }

        getOutText = new GetOutText() {
            @Override
            public String format(Object aClass) {
                return aClass.toString();
            }
        };
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setClickable(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
        // Caps the text at 95% of the screen width; ellipsizing then truncates longer labels at
        // the end.
        setMaxWidth((int) (ViewHelper.getScreenWidth(getContext()) * 0.95));
        setIncludeFontPadding(false);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.view_margin_small));
        setMaxLines(1);
        if(isRTL) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        if (!arrowHidden) {
            if (arrowStyle != 0) {
                arrowDrawable = ContextCompat.getDrawable(context, R.drawable.custom_material_spinner_arrow_big);
            } else {
                arrowDrawable = ContextCompat.getDrawable(context, R.drawable.custom_material_spinner_arrow);
            }

            if (arrowDrawable != null) {
                // mutate gives this view its own drawable state, so the colour filter and level
                // animation do not change other users of the same resource.
                arrowDrawable.mutate();
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);

                // The arrow sits at the start edge: left in right-to-left layouts, right
                // otherwise.
                if (isRTL) {
                    setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
                }
                else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                }
            }
        }

        listView = new ListView(context);
        listView.setId(getId());
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_divider)));
        listView.setDividerHeight(2);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or after the current selection are shifted by one to reach the item
                // index. For example, with selectedIndex 2, tapping row 2 selects item 3, while
                // row 1 stays item 1.
                if (position >= selectedIndex && position < getAdapterOf(CustomMaterialSpinner.this).getCount()) {
                    position += 1;
                }
                // Choosing the item that is already selected changes nothing and leaves
                // popupShowing set, so the dismiss below reports nothing-selected.
                if(position != selectedIndex) {
                    CustomMaterialSpinner.this.selectedIndex = position;
                    popupShowing = false;
                    Object item = getBaseAdapterOf(CustomMaterialSpinner.this).getItemAt(position);
                    getAdapterOf(CustomMaterialSpinner.this).setSelectedPosition(position);
                    // The spinner text is formatted from the source item, not taken from the
                    // display string.
                    setText(getTextFormatterOf(CustomMaterialSpinner.this).format(item));
                    if (getItemSelectedListenerOf(CustomMaterialSpinner.this) != null) {
                        getItemSelectedListenerOf(CustomMaterialSpinner.this).onItemSelected(CustomMaterialSpinner.this, position, id, item);
                    }
                }
                dismissPopup();
            }
        });

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        // With outside touches enabled and the popup focusable, a tap outside closes it and runs
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setElevation(2.0f);

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.custom_material_spinner_drop_down));

        setBackgroundColor(backgroundColor);
        setTextColor(textColor);

        popupWindow.setOnDismissListener(() -> onPopupDismissed());
    }

    private void onPopupDismissed() {
        if (popupShowing && onNothingSelectedListener != null)
            onNothingSelectedListener.onNothingSelected(CustomMaterialSpinner.this);

        if (!arrowHidden) {
            animateArrow(false);
        }
    }

    /**
     * Measures the popup dropdown with the dropdown's height and width mode.
     */
    private void measurePopup() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(computeDropdownHeight(), View.MeasureSpec.AT_MOST);

        switch (dropdownWidthMode) {
            case 0:
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidthDisplay(), View.MeasureSpec.EXACTLY);
                break;
            case 1:
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                break;
            default:
                break;
        }

        listView.measure(widthMeasureSpec, heightMeasureSpec);

        popupWindow.setWidth(listView.getMeasuredWidth());
        popupWindow.setHeight(listView.getMeasuredHeight());
    }

    /**
     * Rebuilds the display adapter from the source adapter's items through getOutText. A formatter
     * set after the items is applied only when items or an adapter are set again.
     */
    private void setAdapterInternal(@NonNull MaterialSpinnerBaseAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (Object item: adapter.getItems()) {
            items.add(getOutText.format(item));
        }

        this.adapter = new CustomMaterialSpinnerAdapter(getContext(), items).withTextColor(textColor);
        listView.setAdapter(this.adapter);

        // Keeps the selection within the current item count.
        itemCount = items.size();
        // Example: if selectedIndex is 5 and the new list has 3 items, the selection falls back to
        // 0.
        if(selectedIndex >= itemCount) {
            selectedIndex = 0;
        }

        List<String> itemsRelocated = this.adapter.getItems();
        String maxItem = "";
        int maxItemIndex = 0;
        for(int i=0; i<itemsRelocated.size(); i++) {
            String item = itemsRelocated.get(i);
            // The strict comparison keeps the first of several equally long strings.
            if(maxItem.length() < item.length()) {
                maxItemIndex = i;
                maxItem = item;
            }
        }
        setText(itemsRelocated.isEmpty() ? "" : this.adapter.getItemAt(maxItemIndex).toString());
        // Measures with unspecified width and height so contentWidth is the natural width of the
        // longest label. The selected label then replaces it as the text.
        measure(0, 0);
        contentWidth = getMeasuredWidth();

        setText(itemsRelocated.isEmpty() ? "" : this.adapter.getItemAt(selectedIndex).toString());
    }

    public void setArrowColor(@ColorInt int arrowColor) {
        this.arrowColor = arrowColor;
        // The lighter colour is applied only when setEnabled(false) is called; this method always
        // applies the normal colour straight away.
        disabledArrowColor = Utils.lighter(arrowColor, 0.8f);
        if (arrowDrawable != null) {
            arrowDrawable.setColorFilter(this.arrowColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setDropdownHeight(int dropdownHeight) {
        this.dropdownHeight = dropdownHeight;
        // Applies the new height at once, so it takes effect even before the next measure.
        popupWindow.setHeight(computeDropdownHeight());
    }

    public void setDropdownMaxHeight(int dropdownMaxHeight) {
        this.dropdownMaxHeight = dropdownMaxHeight;
        popupWindow.setHeight(computeDropdownHeight());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (arrowDrawable != null) {
            arrowDrawable.setColorFilter(enabled ? arrowColor : disabledArrowColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setGetOutText(GetOutText getOutText) {
        this.getOutText = getOutText;
    }

    /**
     * The source adapter wraps the raw items. setAdapterInternal then replaces the display adapter
     * and checks selectedIndex against the new count.
     */
    public <T> void setItems(@NonNull List<T> items) {
        itemCount = items.size();
        baseAdapter = new CustomMaterialSpinnerAdapter<>(getContext(), items).withTextColor(textColor);
        setAdapterInternal(baseAdapter);
    }

    /**
     * Sets the listener that will be call when a item of the spinner is selected.
     *
     * @param onItemSelectedListener listener for attach to the spinner.
     */
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnNothingSelectedListener(@Nullable OnNothingSelectedListener onNothingSelectedListener) {
        this.onNothingSelectedListener = onNothingSelectedListener;
    }

    /**
     * Sets the selected index of the items.
     *
     * @param index the position of the item wanted.
     */
    public void setSelectedIndex(int index) {
        if (adapter != null) {
            // The check accepts values from 0 up to the display adapter's count.
            if (index < 0 || index > adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }

            adapter.setSelectedPosition(index);

            // The listener runs before selectedIndex and the text change, so getSelectedIndex
            // still returns the old value inside the callback. It receives the source item and id
            // rather than the display string.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, index, baseAdapter.getItemId(index), baseAdapter.getItemAt(index));
            }
            selectedIndex = index;
            setText(adapter.getItemAt(selectedIndex).toString());
        }
    }

    /**
     * Same update as setSelectedIndex, but without notifying the item listener.
     */
    public void setSelectedIndexWithoutListener(int index) {
        if (adapter != null) {
            if (index < 0 || index > adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }

            adapter.setSelectedPosition(index);
            selectedIndex = index;

            setText(adapter.getItemAt(selectedIndex).toString());
        }
    }

    @Override
    public void setTextColor(int color) {
        // Stored so adapters built later in setItems and setAdapterInternal use the same colour.
        this.textColor = color;
        super.setTextColor(color);
    }

    /**
     * Point the spinner to this array of items.
     *
     * @param items the items wanted to attach.
     */
    public <T> void setItems(@NonNull T... items) {
        setItems(Arrays.asList(items));
    }

    /**
     * Sets the adapter.
     *
     * @param adapter the adapter to set.
     */
    public <T> void setAdapter(MaterialSpinnerAdapter<T> adapter) {
        // The given adapter is used directly as the source; setAdapterInternal still builds a
        // separate display adapter from its items.
        baseAdapter = adapter;
        setAdapterInternal(adapter);
    }

    public void setAdapter(@NonNull ListAdapter adapter) {
        // A plain ListAdapter is wrapped so it can serve as the source adapter.
        baseAdapter = new MaterialSpinnerAdapterWrapper(getContext(), adapter);
        setAdapterInternal(baseAdapter);
    }

    /**
     * These static accessors read and write instance state from outside the instance; the
     * item-click listener in init uses four of them.
     */
    static MaterialSpinnerBaseAdapter getAdapterOf(CustomMaterialSpinner customMaterialSpinner) {
        return customMaterialSpinner.adapter;
    }

    static GetOutText getTextFormatterOf(CustomMaterialSpinner customMaterialSpinner) {
        return customMaterialSpinner.getOutText;
    }

    static OnItemSelectedListener getItemSelectedListenerOf(CustomMaterialSpinner customMaterialSpinner) {
        return customMaterialSpinner.onItemSelectedListener;
    }

    static int getSelectedIndexOf(CustomMaterialSpinner customMaterialSpinner) {
        return customMaterialSpinner.selectedIndex;
    }

    static void setPopupShowingOf(CustomMaterialSpinner customMaterialSpinner, boolean showing) {
        customMaterialSpinner.popupShowing = showing;
    }

    static void setSelectedIndexOf(CustomMaterialSpinner customMaterialSpinner, int index) {
        customMaterialSpinner.selectedIndex = index;
    }

    static MaterialSpinnerBaseAdapter getBaseAdapterOf(CustomMaterialSpinner customMaterialSpinner) {
        return customMaterialSpinner.baseAdapter;
    }
}
