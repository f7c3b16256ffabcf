package com.bratevan.net.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import belrevia.core.utils.domain.models.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over photos that loops: with two or more photos it offers many pages and starts in the
 * middle, so the member can swipe either way; page p shows photo p % count.
 */
public abstract class LoopPhotoBaseAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;

    protected final List<Photo> photos = new ArrayList<>();

    protected abstract View createPage(ViewGroup container, Photo photo, int realPosition);

    public void setPhotos(List photos) {
        this.photos.clear();
        if (photos != null) {
            for (Object photo : photos) this.photos.add((Photo) photo);
        }
        notifyDataSetChanged();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getItemsCount() {
        return photos.size();
    }

    public int getRealCount() {
        return photos.size();
    }

    public int getRealPosition(int position) {
        return photos.isEmpty() ? 0 : position % photos.size();
    }

    /** The page that shows the first photo in the middle of the loop. */
    public int getCurrentPosition() {
        return photos.size() > 1 ? photos.size() * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        return photos.size() > 1 ? photos.size() * LOOPS : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealPosition(position);
        View page = createPage(container, photos.get(realPosition), realPosition);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
