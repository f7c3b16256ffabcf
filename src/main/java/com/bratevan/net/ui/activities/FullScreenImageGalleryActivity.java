package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.adapters.LoopPhotoFullScreenAdapter;
import com.bratevan.net.mvp.events.ProfileEvent;
import com.bratevan.net.mvp.presenters.FullScreenImageGalleryPresenter;
import com.bratevan.net.mvp.views.FullScreenImageGalleryView;
import com.bratevan.net.ui.views.PhotoCarouselView;

import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;

import java.util.List;

import com.arellomobile.mvp.presenter.InjectPresenter;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen photo carousel with a status label for each photo. Page changes are also broadcast
 * as profile events.
 */
@EActivity
@SuppressLint("Registered")
public class FullScreenImageGalleryActivity extends MvpAppCompatActivity implements ViewPager.OnPageChangeListener, FullScreenImageGalleryView {

    @InjectPresenter
    FullScreenImageGalleryPresenter presenter;

    PhotoCarouselView carousel;

    LoopPhotoFullScreenAdapter adapter;

    List photos;

    boolean loopEnabled;

    String title;

    int startPosition;

    TextView statusView;

    String profileId;

    TextView titleView;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * The label is updated only in loop mode with at least one photo. The pager position is mapped
     * through getRealPosition before indexing photos. Dot and progress items both show loading,
     * and any other type clears the text.
     */
    @Override
    public void onPageSelected(int position) {
        if (loopEnabled && adapter.getRealCount() > 0) {
            Photo photo = (Photo) photos.get(adapter.getRealPosition(position));
            switch (photo.getViewType()) {
                case VIEW_TYPE_DOT:
                case VIEW_TYPE_PHOTO_PROGRESS:
                    statusView.setText(R.string.loading);
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                    break;
                case VIEW_TYPE_PHOTO_WAIT:
                    statusView.setText(R.string.image_status_moderation);
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.button_colorPrimary));
                    break;
                case VIEW_TYPE_ERROR:
                    statusView.setText(R.string.image_status_not_loading);
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_red));
                    break;
                default:
                    statusView.setText(null);
                    break;
            }
        }
    }

    /**
     * The translucent status flag is cleared and the system-bar background flag is added.
     * setStatusBarColor only takes effect with both.
     */
    void setFullScreenWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
    }

    void requestClose() {
        presenter.close();
    }

    /**
     * A startPosition of 0 uses the plain setter. onPageSelected is called directly, so the first
     * page's status label is set too. The event listener sends the pager index i as given, without
     * mapping it.
     */
    void setupCarousel() {
        adapter.setPhotos(photos);
        if (startPosition != 0) {
            carousel.bindAdapter(adapter, adapter.getCurrentPosition() + startPosition);
        } else {
            carousel.setLoopPhotoAdapter(adapter);
        }
        carousel.setLoadingMode(false);
        onPageSelected(startPosition);
        carousel.getViewPager().addOnPageChangeListener(this);
        carousel.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                EventBus.getDefault().post(new ProfileEvent(ProfileEvent.EventProfile.UPDATE_POSITION_PHOTO, profileId, i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A null title leaves titleView unchanged.
     */
    void updateTitle() {
        if (title != null) {
            titleView.setText(title);
        }
    }
}
