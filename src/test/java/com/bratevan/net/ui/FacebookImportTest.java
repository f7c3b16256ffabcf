package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.mvp.events.AddSocialNetworkPhotoSelectEvent;
import com.bratevan.net.mvp.models.facebook.photos.Photo;
import com.bratevan.net.services.UploadPhotoService_;
import com.bratevan.net.ui.activities.AddSocialNetworkPhotoActivity_;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class FacebookImportTest {

    private Activity activity;
    private Intent signIn;

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
        activity = Robolectric.buildActivity(AddSocialNetworkPhotoActivity_.class,
                new Intent(ApplicationProvider.getApplicationContext(), AddSocialNetworkPhotoActivity_.class)).setup().get();
        // without a Facebook token the screen asks the SDK to sign in first
        signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", signIn.getComponent().getClassName());
    }

    /** Photos picked in the albums (the grid posts each toggle) are uploaded by their address. */
    @Test
    public void p5_importFacebookPhotos() {
        Photo first = new Photo("1", "https://graph.example/one.jpg", 360);
        Photo second = new Photo("2", "https://graph.example/two.jpg", 360);
        EventBus.getDefault().post(new AddSocialNetworkPhotoSelectEvent(AddSocialNetworkPhotoSelectEvent.Type.SELECTED, first));
        EventBus.getDefault().post(new AddSocialNetworkPhotoSelectEvent(AddSocialNetworkPhotoSelectEvent.Type.SELECTED, second));
        EventBus.getDefault().post(new AddSocialNetworkPhotoSelectEvent(AddSocialNetworkPhotoSelectEvent.Type.UNSELECTED, first));
        Button load = activity.findViewById(R.id.load_button);
        assertTrue(load.isEnabled());
        assertEquals(activity.getString(R.string.social_network_button_load_selected, 1), load.getText().toString());

        int photosBefore = member().user.getAsJsonArray("photos").size();
        load.performClick();
        assertTrue(activity.isFinishing());

        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(second.getUrl(), upload.getStringExtra("url"));
        Robolectric.buildIntentService(UploadPhotoService_.class, upload).create().get().onHandleIntent(upload);
        assertEquals(1, calls("AddUrlPhoto"));
        assertEquals(photosBefore + 1, member().user.getAsJsonArray("photos").size());
    }

    /** The sign-in service isn't reachable here: the SDK's sign-in answers "cancelled" and the import closes. */
    @Test
    public void cancelledSignInClosesTheImport() {
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
