/*
 * Placeholder for an empty list: an image chosen by an integer type, plus a title and a message
 * that hide themselves when empty. The type is read from XML attributes in the constructor. The
 * child views exist only after inflation, so the type is applied later through refreshType. The
 * title, message and visibility survive save and restore in a Bundle that wraps the superclass
 * state.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratevan.net.BrateVanApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class EmptyListPlaceholderView extends ConstraintLayout {

  /**
   * Source-only marker on setType's parameter; it lists no values, while setType handles 0 to 7.
   */
  @Retention (RetentionPolicy.SOURCE)
  @interface PlaceholderType {}

  ImageView placeholderImage;
  TextView titleText;
  TextView messageText;

  /**
   * Set only from the XML attribute. setType does not update it, so refreshType always reapplies
   * the attribute's type.
   */
  private int type = 0;

  void refreshType() {
    setType(type);
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    try {
      if (state instanceof Bundle) {
        Bundle bundle = (Bundle)state;
        setVisibility(bundle.getInt("visibility", VISIBLE));
        // Text is restored directly, without the hiding that setTitle and setMessage apply to
        // empty strings.
        titleText.setText(bundle.getString("title"));
        messageText.setText(bundle.getString("message"));
        // Unwraps the saved superclass state. If anything above throws, a log line is written and
        // super gets whatever state holds at that point.
        state = bundle.getParcelable("superState");
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log("EmptyListPlaceholderView case 1");
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    try {
      Bundle bundle = new Bundle();
      bundle.putParcelable("superState", super.onSaveInstanceState());
      bundle.putInt("visibility", getVisibility());
      bundle.putString("title", titleText.getText().toString());
      bundle.putString("message", messageText.getText().toString());
      return bundle;
    } catch (Exception e) {
      BrateVanApplication.getInstance().logInitError("EmptyListPlaceholderView " + e.getMessage());
      // If reading the views throws, the error is logged and an empty Bundle is saved instead.
      return new Bundle();
    }
  }

  public EmptyListPlaceholderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs, 0);
  }

  public void setMessage(String message) {
    messageText.setText(message);
    messageText.setVisibility((message != null && !message.isEmpty()) ? VISIBLE : GONE);
    // Any message, even an empty one, makes the whole placeholder visible.
    setVisibility(VISIBLE);
  }

  public void setTitle(String title) {
    titleText.setText(title);
    titleText.setVisibility((title != null && !title.isEmpty()) ? VISIBLE : GONE);
    setVisibility(VISIBLE);
  }

  public void setType(@PlaceholderType int type) {
    // Default colours are applied first, so moving from a game type (5 or 6) to another type
    // restores them. A type outside 0 to 7 keeps the current image.
    applyDefaultColors();
    switch (type) {
      case 1:
        placeholderImage.setImageResource(R.mipmap.placeholder_guests);
        break;
      case 2:
        placeholderImage.setImageResource(R.mipmap.placeholder_messages);
        break;
      case 3:
        placeholderImage.setImageResource(R.mipmap.placeholder_likes);
        break;
      case 4:
        placeholderImage.setImageResource(R.mipmap.placeholder_gifts);
        break;
      case 5:
        applyMutedColors();
        placeholderImage.setImageResource(R.mipmap.placeholder_game_m);
        break;
      case 6:
        applyMutedColors();
        placeholderImage.setImageResource(R.mipmap.placeholder_game_f);
        break;
      case 7:
        placeholderImage.setImageResource(R.mipmap.placeholder_polls);
        break;
      case 0:
        placeholderImage.setImageResource(R.mipmap.placeholder_search);
        break;
    }
  }

  /**
   * Differs from applyDefaultColors only in the message colour.
   */
  private void applyMutedColors() {
    titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_high_contrast));
    messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_extra_medium_contrast));
  }

  private void applyDefaultColors() {
    titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_high_contrast));
    messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_medium_contrast));
  }

  private void readAttributes(AttributeSet attrs, int defStyle){
    // Obtain a typed array of attributes
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyListPlaceholderView, defStyle, 0);
    // Extract custom attributes into member variables
    try {
      // Index 0 of the styleable array. When the attribute is absent, the type stays 0, which
      // setType maps to the search image.
      if (typedArray.hasValue(0)) {
        type = typedArray.getInt(0, 0);
      }

    } finally {
      // TypedArray objects are shared and must be recycled.
      typedArray.recycle();
    }
  }
}
