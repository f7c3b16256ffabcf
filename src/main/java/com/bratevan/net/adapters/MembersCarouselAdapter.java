package com.bratevan.net.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bratevan.net.ui.views.CarouselMemberItemView;
import com.bratevan.net.ui.views.CarouselMemberItemView_;
import com.bratevan.net.ui.views.ListViewHolderWrapper;

import belrevia.core.utils.domain.models.my_profile.User;
import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Members shown as avatar cards in a horizontal carousel.
 */
@EBean
public class MembersCarouselAdapter extends RecyclerViewAdapterBase<User, CarouselMemberItemView> {

    Context context;

    public void setMembers(List<User> members) {
        items = new ArrayList<>(members);
        notifyDataSetChanged();
    }

    @Override
    protected CarouselMemberItemView onCreateItemView(ViewGroup parent, int viewType) {
        return CarouselMemberItemView_.create(parent.getContext());
    }

    @NonNull
    @Override
    public ViewHolderWrapperBase<CarouselMemberItemView> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolderWrapper<>(onCreateItemView(parent, viewType),
            clickListener instanceof ListViewHolderWrapper.ClickListener ? (ListViewHolderWrapper.ClickListener) clickListener : null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWrapperBase<CarouselMemberItemView> holder, int position) {
        holder.getView().bindUser(getItem(position));
    }
}
