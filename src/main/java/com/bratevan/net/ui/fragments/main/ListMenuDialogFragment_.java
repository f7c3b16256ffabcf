package com.bratevan.net.ui.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListMenuDialogFragment_
        extends ListMenuDialogFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * This notifier is installed around init_ and super.l4, and views found later through x2 are
     * fed from it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static ListMenuDialogFragment_.FragmentBuilder_ builder() {
        return new ListMenuDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void l4(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.l4(savedInstanceState);
        OnViewChangedNotifier.c(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returned no view. Passing false leaves
        // attaching it to the fragment.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_list_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void s4() {
        super.s4();
        // The views are cleared along with contentView_, so C returns null after this point and no
        // stale views are held.
        contentView_ = null;
        headerTextView = null;
        listView = null;
    }

    @Override
    public View C(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void x2(HasViews hasViews) {
        // C reads contentView_, so this needs onCreateView to have run. initViews runs last, after
        // both fields are set.
        headerTextView = ((TextView) hasViews.C(R.id.header_text_view));
        listView = ((ListView) hasViews.C(R.id.list_view));
        initViews();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.b(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ListMenuDialogFragment_.FragmentBuilder_, ListMenuDialogFragment>
    {


        public ListMenuDialogFragment a() {
            ListMenuDialogFragment_ fragment_ = new ListMenuDialogFragment_();
            fragment_.y5(a);
            return fragment_;
        }

    }

}
