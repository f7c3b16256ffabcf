package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The profile section with the member's poll answers.
 */
public class PollsProfileView extends ParamsProfileView {

    public PollsProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
