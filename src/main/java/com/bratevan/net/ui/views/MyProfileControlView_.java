/*
 * Inflates view_my_profile_control into MyProfileControlView, binds its fifteen child views to the
 * parent's fields and supplies userCommand from the application. The constructor registers this
 * instance as a listener on its own notifier. onFinishInflate then inflates once and fires that
 * notifier, whose callback onViewChanged does the binding. Until onFinishInflate has run, the view
 * fields stay null.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProfileControlView_ extends MyProfileControlView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyProfileControlView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Makes this view's notifier the current one so the static register call lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned only after the parent constructor has finished, so userCommand is still null
        // while that constructor runs.
        userCommand = BrateVanApplication.getUserCommand();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating the layout again and adding
        // duplicate children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_profile_control, this);
            // Fired after inflate so that onViewChanged can find the new children by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backSubscription = hasViews.internalFindViewById(R.id.view_back_subscription);
        backSearchPosition = hasViews.internalFindViewById(R.id.view_back_search_position);
        backBalance = hasViews.internalFindViewById(R.id.view_back_balance);
        backMemberBold = hasViews.internalFindViewById(R.id.view_back_member_bold);
        backMemberInvisible = hasViews.internalFindViewById(R.id.view_back_member_invisible);
        abonementTitle = (TextView) hasViews.internalFindViewById(R.id.abonement_title_text);
        searchPositionTitle = (TextView) hasViews.internalFindViewById(R.id.search_position_title_text);
        balanceTitle = (TextView) hasViews.internalFindViewById(R.id.balance_title_text);
        memberBoldTitle = (TextView) hasViews.internalFindViewById(R.id.member_bold_title_text);
        memberInvisibleTitle = (TextView) hasViews.internalFindViewById(R.id.member_invisible_title_text);
        buyAbonementButton = (AppCompatButton) hasViews.internalFindViewById(R.id.buy_abonement_button);
        searchPositionButton = (AppCompatButton) hasViews.internalFindViewById(R.id.search_position_button);
        balanceButton = (AppCompatButton) hasViews.internalFindViewById(R.id.balance_button);
        memberBoldButton = (AppCompatButton) hasViews.internalFindViewById(R.id.member_bold_button);
        memberInvisibleButton = (AppCompatButton) hasViews.internalFindViewById(R.id.member_invisible_button);
    }
}
