/*
 * Shows photos in a looping ViewPager, with a counter of the form current-of-total and a dot
 * progress bar for loading. bindAdapter or setLoopPhotoAdapter stores the adapter and jumps to a
 * page. The counter is rebuilt there and again in onPageSelected as the user swipes. The pager,
 * counter and progress bar are bound by PhotoCarouselView_, which then calls setupPager.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import arab.dating.app.ahlam.net.R;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.bratevan.net.adapters.LoopPhotoBaseAdapter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PhotoCarouselView extends RelativeLayout implements ViewPager.OnPageChangeListener
{


    ViewPager viewPager;

    TextView photoCounterText;

    DotProgressBar loadingProgressBar;

    public PhotoCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LoopPhotoBaseAdapter loopPhotoAdapter;

    public void bindAdapter(LoopPhotoBaseAdapter adapter, int currentPage){
        loopPhotoAdapter = adapter;
        showPage(currentPage);
    }

    /**
     * Sets the adapter again on every call, then moves to page with a smooth scroll and updates
     * the counter for it.
     */
    public void showPage(int page) {
        viewPager.setAdapter(loopPhotoAdapter);
        viewPager.setCurrentItem(page, true);
        photoCounterText.setText(buildCounterText(page));
    }

    // The looping pager position is mapped back onto the real item count
    private String buildCounterText(int currentPageNumber) {
        // With 4 items, pager position 9 gives 9 % 4 + 1 = 2, so the counter shows item 2 of 4.
        // With no adapter or zero items, the method returns an empty string, which also avoids a
        // modulo by zero.
        if (loopPhotoAdapter != null && loopPhotoAdapter.getItemsCount() > 0) {
            int currentItemNumber = currentPageNumber % loopPhotoAdapter.getItemsCount() + 1;
            String counter = getContext().getString(R.string.page_of_pages, currentItemNumber, loopPhotoAdapter.getItemsCount());
            return counter;
        }

        return "";
    }


    /**
     * Keeps three pages on each side of the current one alive and subscribes this view to page
     * changes; viewPager must be bound first.
     */
    void setupPager() {
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
    }

    public LoopPhotoBaseAdapter getLoopPhotoAdapter()
    {
        return loopPhotoAdapter;
    }
    
    public void setLoopPhotoAdapter(final LoopPhotoBaseAdapter adapter)
    {
        // adapter must not be null, and its own current position becomes the page shown.
        bindAdapter(adapter, adapter.getCurrentPosition());
    }

    public TextView getPhotoCounterText()
    {
        return photoCounterText;
    }

    public ViewPager getViewPager()
    {
    	return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        photoCounterText.setText(buildCounterText(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setLoadingMode(boolean isLoadingMode)
    {
        if (getRootView() != null) {
            loadingProgressBar.setVisibility((isLoadingMode) ? View.VISIBLE : View.GONE);
            // The counter becomes INVISIBLE rather than GONE, so it keeps its space while loading.
            photoCounterText.setVisibility((isLoadingMode) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
