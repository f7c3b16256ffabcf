/*
 * Drives the permissions explanation screen for the camera permission. A router result listener
 * keyed "camera" collects what the screen reports. The screen is opened with a title, a
 * description and that key, and after the allow button is clicked the test answers the recorded
 * permission request itself as granted. It then expects exactly one true result and the container
 * no longer holding a PermissionsFragment.
 */
package com.bratevan.net.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.ui.activities.PermissionsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PermissionsTest {

    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    /** The screen explains a missing permission; once the member allows it, it reports the grant and closes. */
    @Test
    public void p12_explainPermission() {
        UiTestSupport.setUpDevice();
        AppActivity app = UiTestSupport.start(AppActivity.class, null);
        List<Object> results = new ArrayList<>();
        // The listener is registered before navigation so no result can be delivered before it
        // exists; each delivered value is appended to results.
        app.router.setResultListener("camera", results::add);
        // type_other selects the generic warning panel that the assertions below read.
        app.router.navigateTo(Screens.INSTANCE.permissionsScreen(PermissionsFragment.TypePermission.type_other,
                Manifest.permission.CAMERA, R.string.permission_camera_title, R.string.permission_camera_description, "camera"));
        shadowOf(Looper.getMainLooper()).idle();
        View screen = app.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        View warning = screen.findViewById(R.id.permission_warning_other);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(app.getString(R.string.permission_camera_title), ((TextView) warning.findViewById(R.id.title_text_view)).getText().toString());

        warning.findViewById(R.id.allow_button).performClick();
        // Robolectric records permission requests instead of showing a system dialog, so the test
        // reads back the last request.
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Updates the shadow's grant state so that a permission check agrees with the result
        // passed on the next line.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The request's own requestCode is passed back so the result matches the request the
        // screen made.
        app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // List.of(true) requires exactly one delivery, and that delivery must be true.
        assertEquals(List.of(true), results);
        assertFalse(app.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PermissionsFragment);
    }
}
