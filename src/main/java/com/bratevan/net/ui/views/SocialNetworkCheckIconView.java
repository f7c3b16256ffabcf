/*
 * Draws one social network icon, dimmed unless active. When active, it overlays a small check mark
 * in the bottom corner on the end side of the layout direction. Views built in code start active
 * and are sized as a square from a dimension resource. Views inflated from XML read the icon from
 * an attribute and start inactive.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import arab.dating.app.ahlam.net.R;

public class SocialNetworkCheckIconView extends View {

    private int iconResId = R.mipmap.ic_vk_36dp;
    private boolean active = false;

    public SocialNetworkCheckIconView(Context context, int iconResId) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(
                getContext().getResources().getDimensionPixelSize(R.dimen.social_network_icon_in_profile_size),
                getContext().getResources().getDimensionPixelSize(R.dimen.social_network_icon_in_profile_size)
        ));

        this.iconResId = iconResId;
        active = true;
    }

    public SocialNetworkCheckIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.SocialNetworkCheckIconView, defStyleAttr, defStyleRes);
        try {
            // Index 0 of the styleable holds the icon; without it the default mipmap icon is used.
            iconResId = typedArray.getResourceId(0, R.mipmap.ic_vk_36dp);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Drawable icon = ContextCompat.getDrawable(getContext(), iconResId);

        // Sizes are fractions of the width: at 48 px wide the offset is 6, so in LTR the icon
        // fills 0..42 by 0..42 and the check takes an 18 px square from 30 to 48 at the bottom
        // right; RTL mirrors both horizontally.
        int offset = getWidth() / 8;

        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            icon.setBounds(offset, 0, getWidth(), getHeight() - offset);
        } else {
            icon.setBounds(0, 0, getWidth() - offset, getHeight() - offset);
        }

        // 255 is fully opaque; 51 is one fifth of that.
        icon.setAlpha(active ? 255 : 51);
        icon.draw(canvas);

        if (active) {
            Drawable checkIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_verification_check_on_18dp);

            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                checkIcon.setBounds(0, getHeight() - offset * 3, offset * 3, getHeight());
            } else {
                checkIcon.setBounds(getWidth() - offset * 3, getHeight() - offset * 3, getWidth(), getHeight());
            }

            checkIcon.draw(canvas);
        }
    }

    public void setActive(boolean active) {
        // invalidate makes draw run again with the new state.
        this.active = active;
        invalidate();
    }
}
