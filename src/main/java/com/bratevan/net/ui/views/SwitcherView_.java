/*
 * Inflates the switcher layout into itself, binds the two labels, wires their taps to selectStart
 * and selectEnd, and applies the stored style. It also keeps the selection across state save and
 * restore by wrapping the parent state in a Bundle next to a start flag.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwitcherView_ extends SwitcherView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public SwitcherView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Registers this view with its own notifier while leaving the static current notifier
     * unchanged for other views.
     */
    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from inflating twice if onFinishInflate runs again.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_switcher, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.startTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.start_text_view);
        this.endTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.end_text_view);
        if (this.startTextView != null) {
            this.startTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitcherView_.this.selectStart();
                }
            });
        }
        if (this.endTextView != null) {
            this.endTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitcherView_.this.selectEnd();
                }
            });
        }
        // Runs last because applyStyle writes to both labels and needs them bound.
        applyStyle();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState, holding the parent state
        // under instanceState and the selection under start.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("instanceState");
        this.startActive = bundle.getBoolean("start");
        super.onRestoreInstanceState(superState);
        // The selection is set after the parent restore so the restored value wins; the listener
        // is not called.
        setStartSelected(startActive);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent state is nested rather than replaced so the framework's own view state
        // survives.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", superState);
        saveStartState(bundle);
        return bundle;
    }

    private void saveStartState(Bundle bundle) {
        // The selection shown now, which a tap may have changed since inflation.
        bundle.putBoolean("start", isStartSelected());
    }
}
