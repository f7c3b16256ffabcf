/*
 * A titled carousel of members that scrolls sideways: a TextView heading above a RecyclerView that
 * takes a MembersCarouselAdapter. The constructor reads a drawable id from the view's styled
 * attributes. Once titleView and recyclerView are bound, initViews applies that drawable to the
 * title and sets up the recycler, so both steps depend on that order.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.MembersCarouselAdapter;

import belrevia.core.utils.presentation.common.recyclerview.HorizontalSpaceItemDecoration;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class HorizontalMembersCarouselView extends ConstraintLayout
{

    private int styleResId;

    TextView titleView;

    RecyclerView recyclerView;

    public HorizontalMembersCarouselView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readStyleAttributes(attrs, 0);
    }

    /**
     * Nested scrolling is turned off so this list does not drive a parent's scrolling, and items
     * are spaced by view_margin_small.
     */
    private void initRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(
                new HorizontalSpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.view_margin_small)
                )
        );
    }

    /**
     * Only index 0 of the HorizontalMembersCarouselView styleable is read. If attrs is null or the
     * attribute is missing, styleResId stays 0, which setTitleDrawable passes on as no drawable.
     */
    void readStyleAttributes(AttributeSet attrs, Integer defStyleAttr) {
        if (attrs != null) {
            Context context = getContext();
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.HorizontalMembersCarouselView,
                    defStyleAttr,
                    0
            );
            styleResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }
    }

    void initViews() {
        setTitleDrawable(this.styleResId);
        initRecycler();
    }

    public void scrollToStart() {
        this.recyclerView.getLayoutManager().scrollToPosition(0);
    }

    public int getCountChildVisible() {
        // Always returns 3, the ceiling of 2.6666667.
        return (int) Math.ceil(2.6666667461395264);
    }

    public void setMembersCarouselAdapter(MembersCarouselAdapter carouselAdapter) {
        this.recyclerView.setAdapter(carouselAdapter);
    }

    public void setTitleDrawable(@DrawableRes int drawableRes) {
        this.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * A null or empty text hides the title, and any other text shows it.
     */
    public void setTitleText(String text)
    {
        this.titleView.setText(text);
        if (text != null && !text.isEmpty()) {
            this.titleView.setVisibility(VISIBLE);
        } else this.titleView.setVisibility(GONE);
    }

    public void setTitleText(@StringRes int resId) {
        setTitleText(getContext().getString(resId));
    }
}
