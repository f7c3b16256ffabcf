/*
 * Shows a list of labels as rounded, coloured chips inside one TextView, or as plain text joined
 * by a divider when chip mode is off. renderChips turns the collected chips into one spannable
 * string and also sets the top margin and padding. addChips renders at once, but addChip does not.
 * setSingleText and setSingleHighlight reuse the view for a single value and reset the line
 * spacing or margin that chip rendering set.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.utils.RoundedBackgroundSpan;

import belrevia.core.utils.presentation.common.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChipTextView extends AppCompatTextView {

  private static final String TAG = "ChipTextView";

  private final ArrayList<Chip> chips = new ArrayList<>();

  /**
   * Read only by renderChips, so a change takes effect at the next render.
   */
  private boolean chipMode = true;
  private String divider = " ";
  private String defaultValue;

  /**
   * Holds the last layout params read by setTopMargin; it is null before the first call.
   */
  ViewGroup.LayoutParams layoutParams;

  public ChipTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    Log.e(TAG, "init layoutParams " + (layoutParams != null));
    setIncludeFontPadding(false);
  }

  private int getCornerRadius() {
    return (int)ViewHelper.dpToPx(getContext(), 12);
  }

  /**
   * Changes the margin only when the parent supplies ConstraintLayout params; under any other
   * parent the call does nothing.
   */
  private void setTopMargin(int marginTop) {
    layoutParams = getLayoutParams();
    Log.e(TAG, "setTopMargin " + (layoutParams != null ? layoutParams.getClass().getSimpleName() : null));
    if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
      ((ConstraintLayout.LayoutParams)layoutParams).topMargin = marginTop;
      setLayoutParams(layoutParams);
      Log.e(TAG, "setTopMargin OK");
    }
  }

  public void renderChips() {
    SpannableStringBuilder sb = new SpannableStringBuilder();

    int verticalMarginSmallM = (int)getResources().getDimension(R.dimen.view_margin_micro_m);
    setTopMargin((int)getResources().getDimension(R.dimen.view_margin_micro_m));
    setPadding(0, verticalMarginSmallM, 0, verticalMarginSmallM);

    // Example with divider " " and chips "A" and "BC": "A" spans 0 to 1, the divider moves the
    // start to 2, "BC" spans 2 to 4, and the final text is "A BC " with a trailing space.
    for (Chip chip: chips) {
      int chipPosition = sb.length();
      if (chipPosition > 0) {
        sb.append(divider);
        chipPosition += divider.length();
      }

      if (chip.getText() != null) {
        sb.append(chip.getText());
      }
      if (chipMode) {
        // Set again for each chip; setSingleText later resets it to zero.
        setLineSpacing(ViewHelper.dpToPx(getContext(), 16), 1);
        RoundedBackgroundSpan backgroundSpan = new RoundedBackgroundSpan(
                getContext(),
                getCornerRadius(),
                (int) getResources().getDimension(R.dimen.view_margin_micro_m),
                (int) getResources().getDimension(R.dimen.view_vertical_margin_small_h),
                chip.isHighlighted() ? R.color.profile_chip_on_text_color : R.color.profile_chip_off_text_color,
                chip.isHighlighted() ? R.color.profile_chip_on_background_color : R.color.profile_chip_off_background_color);

        // The span covers just the chip text, leaving the divider uncoloured. A chip with null
        // text gets an empty range here in chip mode.
        sb.setSpan(backgroundSpan, chipPosition, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    // With no chips, or only chips whose text is null, nothing was appended, so the text falls
    // back to defaultValue, which may be null.
    CharSequence text = (sb.length() > 0) ? sb.append(" ") : defaultValue;
    setText(text);
  }

  public void clearChips() {
    chips.clear();
    renderChips();
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getDivider() {
    return divider;
  }

  public void setChipMode(boolean chipMode) {
    this.chipMode = chipMode;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDivider(String divider) {
    this.divider = divider;
  }

  /**
   * Null shows plain text with no border and no top margin. Any non-null value draws the bordered
   * chip background, and only 1 uses the on colours and the activated state.
   */
  public void setSingleHighlight(Integer status) {

    int verticalMarginSmallM = (int)getResources().getDimension(R.dimen.view_margin_micro_m);
    if (status != null) {

      int horizontalMarginSmallH = (int)ViewHelper.dpToPx(getContext(), 8);
      setTopMargin((int)getResources().getDimension(R.dimen.view_margin_micro_m));

      setBackgroundResource(R.drawable.rounded_border_chip_text_view);
      setTextColor(ContextCompat.getColor(getContext(), status == 1
              ? R.color.profile_chip_on_text_color
              : R.color.profile_chip_off_text_color));
      setPadding(horizontalMarginSmallH, verticalMarginSmallM, horizontalMarginSmallH, verticalMarginSmallM);
      setActivated(status == 1);
    } else {
      setBackground(null);
      setTopMargin(0);
      setTextColor(ContextCompat.getColor(getContext(), R.color.text_high_contrast));
      setPadding(0, verticalMarginSmallM, 0, verticalMarginSmallM);
    }
  }

  public void setSingleText(@Nullable CharSequence text) {
    setLineSpacing(0, 1);
    setTopMargin(0);
    setText(text);
  }

  /**
   * Only stores the chip; call renderChips afterwards to show it.
   */
  public void addChip(String text, boolean status) {
    chips.add(new Chip(text, status));
  }

  /**
   * Elements must be Chip objects; any other type throws ClassCastException when renderChips walks
   * the list.
   */
  public void addChips(List chipList) {
    chips.addAll(chipList);
    renderChips();
  }

  public static class Chip {

    private String text;
    private boolean highlighted;

    public Chip(String text, boolean highlighted) {
      this.text = text;
      this.highlighted = highlighted;
    }

    public String getText() {
      return text;
    }

    public boolean isHighlighted() {
      return highlighted;
    }
  }
}
