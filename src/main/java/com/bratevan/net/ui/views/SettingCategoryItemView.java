/*
 * bind sets the icon only when the model has one, so a row without an icon keeps whatever image it
 * showed before. It sets the name text from getCategoryId every time.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

import org.androidannotations.annotations.EViewGroup;

/**
 * One row of the settings home: the category's icon and title.
 */
@EViewGroup
public class SettingCategoryItemView extends LinearLayout {
    ImageView iconImageView;
    TextView categoryNameText;

    public SettingCategoryItemView(Context context) {
        super(context);
    }

    public void bind(SettingCategoryModel model) {
        if (model.getIcon() != null) {
            iconImageView.setImageResource(model.getIcon());
        }
        categoryNameText.setText(model.getCategoryId());
    }
}
