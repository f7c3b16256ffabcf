/*
 * Gives ParamsProfileView its content: it inflates view_params_profile once, binds the title text,
 * edit image and expanding list, wires edit-image clicks to onEditClick and then calls init. The
 * binding happens in onViewChanged, which the notifier registered in the constructor calls from
 * onFinishInflate.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParamsProfileView_ extends ParamsProfileView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParamsProfileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating a second copy of the layout if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_params_profile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.title_text);
        editImage = (ImageView) hasViews.internalFindViewById(R.id.edit_image);
        expandedListView = (ExpandableHeightListView) hasViews.internalFindViewById(R.id.expanded_list_view);
        // When the layout has no edit_image, the click wiring is skipped instead of failing.
        View _view_edit_image = editImage;
        if (_view_edit_image != null) {
            _view_edit_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditClick();
                }
            });
        }
        // init runs last, so it can rely on all three fields being bound.
        init();
    }
}
