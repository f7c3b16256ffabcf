/*
 * A two-option text switch with a start and an end label, of which exactly one is selected at a
 * time. Styling attributes are read in the constructor and held in fields, because the label views
 * do not exist yet. applyStyle pushes them onto the labels once the subclass has bound them. Taps
 * route through selectStart or selectEnd to update the selection and tell the listener.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class SwitcherView extends ConstraintLayout {

    private String startText;
    private String endText;
    private String fontFamily;
    private boolean allCaps;
    private int textSizeRes = R.dimen.text_size_middle;
    /**
     * The selection applied by applyStyle; it starts on the start label and is replaced by the
     * saved value on restore.
     */
    boolean startActive = true;

    private OnSwitchListener listener;

    AppCompatTextView startTextView;
    AppCompatTextView endTextView;

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    /**
     * Called on a tap; unlike setStartSelected, it also notifies the listener if one is set.
     */
    void selectStart() {
        setStartSelected(true);

        if (listener != null) {
            listener.onStartSelected();
        }
    }

    void selectEnd() {
        setStartSelected(false);

        if (listener != null) {
            listener.onEndSelected();
        }
    }

    void applyStyle() {
        if (fontFamily != null && !fontFamily.isEmpty()){
            startTextView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
            endTextView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }

        setStartText(startText);
        setEndText(endText);

       startTextView.setAllCaps(allCaps);
       endTextView.setAllCaps(allCaps);

       // getDimension already returns pixels, so the size is set in px units to avoid scaling it a
       // second time.
       startTextView.setTextSize(
               TypedValue.COMPLEX_UNIT_PX,
               getContext().getResources().getDimension(textSizeRes)
       );

       endTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
               getContext().getResources().getDimension(textSizeRes)
       );

       setStartSelected(startActive);
    }

    void readAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SwitcherView, defStyleAttr, 0);
            // The code reads index 0 as the text size resource, 1 as all caps, 2 as the font
            // family, 3 as the end text and 4 as the start text.
            fontFamily = typedArray.getString(2);
            startText = typedArray.getString(4);
            endText = typedArray.getString(3);
            allCaps = typedArray.getBoolean(1, false);
            textSizeRes = typedArray.getResourceId(0, R.dimen.text_size_middle);
            typedArray.recycle();
        }
    }

    /**
     * Reads the start label's selected flag rather than startActive, which taps do not update.
     */
    public Boolean isStartSelected() {
        return startTextView.isSelected();
    }

    public void setStartText(String startText) {
        startTextView.setText(startText);
    }

    public void setEndText(String endText) {
        endTextView.setText(endText);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener){
        this.listener = onSwitchListener;
    }

    public void setStartSelected(boolean isStartSelected) {
        startTextView.setSelected(isStartSelected);
        endTextView.setSelected(!isStartSelected);
    }

    public interface OnSwitchListener {
        void onStartSelected();
        void onEndSelected();
    }
}
