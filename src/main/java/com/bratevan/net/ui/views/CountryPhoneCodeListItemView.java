/*
 * Row in a country phone-code list. It fills the parent's width at a fixed height taken from a
 * dimension resource and shows a country's name and phone code.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import arab.dating.app.ahlam.net.R;

import com.google.android.material.imageview.ShapeableImageView;

import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class CountryPhoneCodeListItemView extends ConstraintLayout {

  ShapeableImageView flagIcon;
  TextView countryNameText;
  TextView countryCodeText;


  public CountryPhoneCodeListItemView(Context context) {
    super(context);
    initLayoutParams();
  }

  private void initLayoutParams() {
    ConstraintLayout.LayoutParams params =
      new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.phone_verify_country_codes_list_item_height));
    setLayoutParams(params);
  }

  /**
   * Needs the child views bound by inflation first; until then the text views are null.
   */
  public void bindCode(CountryPhoneCode phoneCode) {
    countryNameText.setText(phoneCode.getName());
    // The code goes through the str_as_ltr string resource rather than being set directly, so its
    // display follows that resource's format.
    countryCodeText.setText(getContext().getString(R.string.str_as_ltr, phoneCode.getPhoneCode()));
  }
}
