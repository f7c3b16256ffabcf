/*
 * Context-menu row that inflates its own layout and binds the parent's textView from it. The
 * constructor registers the view with its own notifier. create then calls onFinishInflate, which
 * inflates the layout once and fires onViewChanged to look up the text view by id.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.view.View;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContextDialogListItemView_ extends ContextDialogListItemView
    implements HasViews,
    OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContextDialogListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views built in code get no onFinishInflate call from inflation, so it is called here before
     * returning.
     */
    public static ContextDialogListItemView create(Context context) {
        ContextDialogListItemView_ instance = new ContextDialogListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.context_menu_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = hasViews.internalFindViewById(R.id.text1);
    }

}
