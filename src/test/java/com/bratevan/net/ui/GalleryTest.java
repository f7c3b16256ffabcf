/*
 * Test of the full-screen gallery, opened on a chosen photo with status display on. It checks the
 * title, the moderation text of the photo shown, the empty text of an approved photo after a page
 * turn, and that Done closes the screen.
 */
package com.bratevan.net.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.activities.FullScreenImageGalleryActivity_;
import com.bratevan.net.ui.views.PhotoCarouselView;

import belrevia.core.utils.domain.models.Photo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class GalleryTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    /**
     * All photos share one image served by the test server and differ only in id and status.
     */
    private static Photo photo(int id, String status) {
        Photo photo = new Photo();
        photo.setPhotoId(id);
        photo.setStatus(status);
        photo.setPhoto(SignedInApplication.server().url() + "/photos/member_1001.png");
        return photo;
    }

    /** My photos opens the gallery on the tapped photo; each page tells the photo's moderation status. */
    @Test
    public void p6_fullScreenGallery() {
        UiTestSupport.setUpDevice();
        List<Photo> photos = new ArrayList<>();
        photos.add(photo(1, "approved"));
        photos.add(photo(2, "wait"));
        photos.add(photo(3, "approved"));
        // The gallery opens at position 1, the second photo, whose status is "wait".
        Activity activity = UiTestSupport.start(FullScreenImageGalleryActivity_.class,
                FullScreenImageGalleryActivity_.intentForContext(ApplicationProvider.getApplicationContext())
                        .withDataPhotos(photos).withStatus(true).withTitle("My photos").withCurrentPosition(1).get());
        TextView status = activity.findViewById(R.id.status_photo_text);
        assertEquals("My photos", ((TextView) activity.findViewById(R.id.title_toolbar)).getText().toString());
        // A photo in "wait" status shows the moderation text.
        assertEquals(activity.getString(R.string.image_status_moderation), status.getText().toString());

        PhotoCarouselView carousel = activity.findViewById(R.id.photo_carousel_view);
        // Turning to the next page moves to the third photo, which is "approved".
        carousel.getViewPager().setCurrentItem(carousel.getViewPager().getCurrentItem() + 1);
        // An approved photo shows no status text.
        assertEquals("", status.getText().toString());

        activity.findViewById(R.id.done_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
