/*
 * Fills this view with the view_warning_chat layout the first time inflation finishes, then binds
 * the buy button and warning text fields and runs initViews. Each constructor registers the view
 * as the only listener on its own notifier. Once the layout is attached in onFinishInflate, that
 * notifier calls onViewChanged, which looks the two children up through internalFindViewById.
 * Because the lookup runs only after the layout is added, the fields are null until
 * onFinishInflate has run.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.IconButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WarningChatView_
    extends WarningChatView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout twice if onFinishInflate is called again, which would
     * duplicate the children.
     */
    private boolean alreadyInflated;
    private OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public WarningChatView_(Context context)
    {
        super(context);
        initNotifier();
    }

    public WarningChatView_(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initNotifier();
    }

    // Registers this view on its own notifier, then restores the previous notifier
    private void initNotifier()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated)
        {
            alreadyInflated = true;
            View.inflate(getContext(), R.layout.view_warning_chat, this);
            // Must follow the inflate call so the id lookups in onViewChanged can find the new
            // children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // The casts throw ClassCastException if the layout gives these ids to views of other
        // types.
        buyAbonementButton = (IconButton)hasviews.internalFindViewById(R.id.buy_abonement_button);
        warningTextView = (TextView)hasviews.internalFindViewById(R.id.warning_text_view);
        // Called only after both fields are assigned, so initViews can use them.
        initViews();
    }
}
