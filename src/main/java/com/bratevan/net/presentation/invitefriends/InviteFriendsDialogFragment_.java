/*
 * Subclasses the invite-friends dialog fragment to inflate its layout and bind its views. onCreate
 * registers this object as a listener on its own OnViewChangedNotifier. Once the view exists,
 * onViewCreated fires that notifier, which calls onViewChanged to look up the header and main
 * text, attach the share button's click handler and then call setupViews. internalFindViewById
 * reads from contentView_, which onCreateView sets and onDestroyView clears, so lookups only work
 * between those two calls. FragmentBuilder_ creates instances carrying their arguments.
 */
package com.bratevan.net.presentation.invitefriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.common.HeaderDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteFriendsDialogFragment_ extends InviteFriendsDialogFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ and super.onCreate run, so the listener
        // registered in init_ attaches to it. The previous notifier is restored afterwards, so the
        // two replaceNotifier calls must stay paired.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; only when it returns null is the dialog
        // layout inflated, with attachToRoot false so the fragment system does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_invite_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the parent's setup finishes before fields are bound;
        // this call is what triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped after super.onDestroyView. Lookups then return null until a new view is created.
        contentView_ = null;
        headerLayout = null;
        mainText = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerLayout = (HeaderDialogView) hasViews.internalFindViewById(R.id.header_layout);
        mainText = (TextView) hasViews.internalFindViewById(R.id.main_text);
        // Null lookups are cast without checks, but the share button is only wired when present;
        // setupViews runs after both fields are assigned so it can use them.
        View shareButton = hasViews.internalFindViewById(R.id.share_button);
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InviteFriendsDialogFragment_.this.onShareClicked();
                }
            });
        }
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InviteFriendsDialogFragment> {

        @Override
        public InviteFriendsDialogFragment build() {
            // Builds this subclass rather than the parent so the view binding above takes place,
            // while the declared return type stays the parent.
            InviteFriendsDialogFragment_ fragment_ = new InviteFriendsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
