/*
 * Text view that shows a name and an age. At its next layout it shortens the name with an ellipsis
 * until the text, plus any start and end drawables, fits the view's width.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.annotations.EView;

@EView
public class CustomEllipsizeTextView extends AppCompatTextView {

  public CustomEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setEllipsizedText(String name, int age) {
    // Each call adds a one-shot listener. The plain text is set at once, and the listener corrects
    // it at the next layout.
    addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        removeOnLayoutChangeListener(this);
        String originalText = getContext().getString(R.string.join_string_integer_comma, name, age);
        String ellipsized = name;

        int additionalWidth = 0;
        Drawable[] drawables = getCompoundDrawablesRelative();

        Drawable startDrawable = drawables[0];
        if (startDrawable != null) {
          additionalWidth += startDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        Drawable endDrawable = drawables[2];
        if (endDrawable != null) {
          additionalWidth += endDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        float fullTextLength = getPaint().measureText(originalText);
        // Drops one character of the name per pass. With width 100, drawables 20 and text
        // measuring 90, it keeps shortening until the text measures 80 or less. The name can
        // shrink to nothing, leaving only the ellipsis and the age.
        while (fullTextLength + additionalWidth > getWidth() && ellipsized.length() >= 1) {
          ellipsized = ellipsized.substring(0, ellipsized.length() - 1);
          originalText = getContext().getString(R.string.join_string_integer_comma, ellipsized + "\u2026", age);
          fullTextLength = getPaint().measureText(originalText);
        }

        final String finalText = originalText;
        // Posted rather than set inside the layout callback, so the new text is applied after the
        // current layout pass.
        post(() -> setTextSafely(finalText));
      }

      private void setTextSafely(String text) {
        setText(text);
      }
    });
    setText(getContext().getString(R.string.join_string_integer_comma, name, age));
  }
}
