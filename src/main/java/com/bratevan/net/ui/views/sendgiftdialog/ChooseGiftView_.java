/*
 * Subclass that ties ChooseGiftView to the view_choose_gift layout. The constructor registers this
 * view on its own notifier and puts back the previous global one. build then calls
 * onFinishInflate, which inflates the layout once and fires the notifier; onViewChanged looks up
 * the grid and the progress bar and runs initViews. Create it through build: the constructor alone
 * never triggers onFinishInflate, so the fields stay null.
 */
package com.bratevan.net.ui.views.sendgiftdialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_choose_gift into itself and binds the grid and the progress bar.
 */
public final class ChooseGiftView_ extends ChooseGiftView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ChooseGiftView_(Context context) {
        super(context);
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChooseGiftView build(Context context) {
        ChooseGiftView_ instance = new ChooseGiftView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a later onFinishInflate from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_choose_gift, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress_bar);
        initViews();
    }
}
