/*
 * Feeds a RecyclerView of members: each row is a CarouselMemberItemView built from the parent's
 * context and bound to the User at its position, with item storage and the click listener held by
 * RecyclerViewAdapterBase. Each view holder gets a forwarding ClickListener that passes its taps
 * on to the adapter's listener.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bratevan.net.ui.views.CarouselMemberItemView;
import com.bratevan.net.ui.views.CarouselMemberItemView_;
import com.bratevan.net.ui.views.ListViewHolderWrapper;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

import org.androidannotations.annotations.EBean;

import java.util.List;

/**
 * Members shown as avatar cards in a horizontal carousel.
 */
@EBean
public class MembersCarouselAdapter extends RecyclerViewAdapterBase<User, CarouselMemberItemView> {

    Context context;

    public void setMembers(List<User> members) {
        setItems(members);
    }

    @Override
    protected CarouselMemberItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Uses the RecyclerView's own context, not the context field, so the card is built from
        // the list's context.
        return CarouselMemberItemView_.create(parent.getContext());
    }

    @NonNull
    @Override
    public ViewHolderWrapperBase<CarouselMemberItemView> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taps reach the listener set at the time of the tap.
        return new ListViewHolderWrapper<>(onCreateItemView(parent, viewType), new ListViewHolderWrapper.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemClick(position, v);
                }
            }

            @Override
            public boolean onItemLongClick(int position, View v) {
                // With no listener, a long press returns false, so it counts as not consumed.
                return getClickListener() != null && getClickListener().onItemLongClick(position, v);
            }

            @Override
            public void onBoldTitleClick() {
                // A title tap is passed on only when the adapter's listener also implements
                // ListViewHolderWrapper.ClickListener, and any other listener type drops it.
                if (getClickListener() instanceof ListViewHolderWrapper.ClickListener) {
                    ((ListViewHolderWrapper.ClickListener) getClickListener()).onBoldTitleClick();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWrapperBase<CarouselMemberItemView> holder, int position) {
        holder.getView().bindUser(getItem(position));
    }
}
