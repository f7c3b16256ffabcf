/*
 * Adds view binding and a builder to ListMenuDialogFragment. onCreate registers this fragment with
 * its own notifier. onCreateView keeps the parent's view or inflates the list-menu layout.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up the header text view
 * and the list view and run initViews. onDestroyView drops every view reference, so lookups return
 * null until the next view is created.
 */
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
     * This notifier is installed around init_ and super.onCreate, and views found later through onViewChanged are
     * fed from it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static ListMenuDialogFragment_.FragmentBuilder_ builder() {
        return new ListMenuDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes the registration in init_ land
        // on it. Restoring the previous notifier afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This runs only when the parent supplies no view. attachToRoot is false because the
            // fragment framework adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_dialog_list_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires after onCreateView has set contentView_, so the lookups in onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are cleared along with contentView_, so internalFindViewById returns null after this point and no
        // stale views are held.
        contentView_ = null;
        headerTextView = null;
        listView = null;
    }

    @Override
    public View internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null. initViews runs only after
        // both fields are assigned.
        headerTextView = ((TextView) hasViews.internalFindViewById(R.id.header_text_view));
        listView = ((ListView) hasViews.internalFindViewById(R.id.list_view));
        initViews();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ListMenuDialogFragment_.FragmentBuilder_, ListMenuDialogFragment>
    {


        public ListMenuDialogFragment build() {
            ListMenuDialogFragment_ fragment_ = new ListMenuDialogFragment_();
            // Whatever the builder collected in args becomes the fragment's arguments, which
            // Android restores when it recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
