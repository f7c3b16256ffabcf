/*
 * Adds a bold-title click to the base holder. If the row has a member_is_bold_title_text view and
 * a listener is given, clicks on that view call onBoldTitleClick.
 */
package com.bratevan.net.ui.views;

import android.view.View;

import arab.dating.app.ahlam.net.R;

import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

public class ListViewHolderWrapper<V extends View> extends ViewHolderWrapperBase<V> {
    public ListViewHolderWrapper(View v, ListViewHolderWrapper.ClickListener clickListener) {
        super(v, clickListener);

        View boldTitle = v.findViewById(R.id.member_is_bold_title_text);
        // A row without that view, or a null listener, gets no handler, so a click never reaches a
        // null listener.
        if (boldTitle != null && clickListener != null) {
            boldTitle.setOnClickListener(clickedView -> dispatchBoldTitleClick(clickListener, clickedView));
        }
    }

    public interface ClickListener extends ViewHolderWrapperBase.ClickListener {

        void onBoldTitleClick();
    }

    private static void dispatchBoldTitleClick(ClickListener clickListener, View clickedView) {
        clickListener.onBoldTitleClick();
    }
}
