/*
 * Wraps a three-column grid backed by the inner adapter. initViews must run once the recyclerView
 * and progressBar fields are assigned; it attaches the layout manager and the adapter. setItems
 * replaces the whole list and redraws it, and getItem reads from that same list. Clicks go to the
 * listener handed to the adapter. The progress bar is shown and hidden separately by the caller.
 */
package com.bratevan.net.ui.views.sendgiftdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevan.net.ui.views.SendGiftItemView;
import com.bratevan.net.ui.views.SendGiftItemView_;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;
import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * The send-gift dialog's first page: a grid of the gifts with their prices.
 */
@EViewGroup
public class ChooseGiftView extends FrameLayout {

    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Created with the view, so setItems and setClickListener already work before initViews
     * attaches the adapter.
     */
    private final GiftsAdapter adapter = new GiftsAdapter();

    public ChooseGiftView(Context context) {
        super(context);
    }

    void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<GiftSend> gifts) {
        adapter.setGifts(gifts);
    }

    public GiftSend getItem(int position) {
        return adapter.getItem(position);
    }

    public void setClickListener(ViewHolderWrapperBase.ClickListener clickListener) {
        adapter.setClickListener(clickListener);
    }

    public void setProgressBarVisibility(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private class GiftsAdapter extends RecyclerViewAdapterBase<GiftSend, SendGiftItemView> {
        void setGifts(List<GiftSend> gifts) {
            // Clears and then copies, so later changes to the caller's list do not reach the
            // adapter. A null list throws at addAll.
            items.clear();
            items.addAll(gifts);
            notifyDataSetChanged();
        }

        @Override
        protected SendGiftItemView onCreateItemView(ViewGroup parent, int viewType) {
            SendGiftItemView view = SendGiftItemView_.createView(getContext());
            // RecyclerView.LayoutParams, so each cell fills its column's width and wraps its
            // content's height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolderWrapperBase<SendGiftItemView> holder, int position) {
            holder.getView().bind(items.get(position));
        }
    }
}
