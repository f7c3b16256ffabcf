/*
 * Drives the My photos screen end to end: it opens the screen through the app router, picks a
 * photo through the add button's menu and answers the picker with a real image file, then runs the
 * upload service by hand. After the upload it switches the toolbar into edit mode and deletes the
 * new photo through a confirmation dialog. Each step is checked three ways, all read through
 * UiTestSupport: the grid's child count, the number of recorded calls by name, and the member's
 * stored photos array.
 */
package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.childCount;
import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.services.UploadPhotoService_;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class MyPhotosTest {

    /**
     * Runs after every test so that screens left open by one test cannot leak into the next.
     */
    @org.junit.After
    public void closeScreens() {
        UiTestSupport.closeAll();
    }

    /** A photo picked from the gallery is uploaded and joins the grid; in edit mode it can be deleted again. */
    @Test
    public void p3_uploadPhoto() throws Exception {
        UiTestSupport.setUpDevice();
        AppActivity app = UiTestSupport.start(AppActivity.class, null);
        // Granted before the screen opens, because this test never answers a permission request.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        app.router.navigateTo(Screens.INSTANCE.myPhotos());
        // Idling the main looper commits the fragment transaction started by navigateTo, so
        // findFragmentById finds the screen in the container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment photos = app.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView grid = photos.requireView().findViewById(R.id.recycler_view);
        // The stored member starts with one photo, so the grid shows one cell before anything is
        // added and two after the upload.
        waitFor(() -> childCount(grid) == 1);

        photos.requireView().findViewById(R.id.fab_add_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens a list dialog as a child fragment under this tag; its entry at
        // position 1 starts the picker for a result.
        DialogFragment menu = (DialogFragment) photos.getChildFragmentManager().findFragmentByTag("LIST_MENU_DIALOG");
        ListView items = menu.requireView().findViewById(R.id.list_view);
        // Forces a layout pass so the ListView creates its row views; without it getChildAt(1)
        // returns null.
        UiTestSupport.layout(items);
        items.performItemClick(items.getChildAt(1), 1, items.getAdapter().getItemId(1));

        // Taking the started picker intent lets receiveResult below answer that same request.
        Intent picker = shadowOf(app).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".png");
        // createTempFile has already created the file, so the copy needs REPLACE_EXISTING; without
        // it Files.copy throws FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/photos/member_1002.png"), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // the host's bound services are listed as started too; only what the picked photo starts counts
        shadowOf(app.getApplication()).clearStartedServices();
        shadowOf(app).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Because the list was cleared just before the result arrived, the next started service is
        // the one the picked photo triggered.
        Intent upload = shadowOf(app.getApplication()).getNextStartedService();
        assertEquals(UploadPhotoService_.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run IntentService work by itself, so the service is built and
        // onHandleIntent is called directly on the test thread.
        Robolectric.buildIntentService(UploadPhotoService_.class, upload).create().get().onHandleIntent(upload);
        waitFor(() -> childCount(grid) == 2);
        assertEquals(1, calls("AddPhoto"));
        assertEquals(2, member().user.getAsJsonArray("photos").size());

        androidx.appcompat.widget.Toolbar toolbar = photos.requireView().findViewById(R.id.toolbar);
        // The first toolbar menu item puts the grid into edit mode, which makes each cell's delete
        // icon visible.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        UiTestSupport.layout(grid);
        // Cell 1 is the photo uploaded above; cell 0 is the member's original photo.
        View delete = grid.getChildAt(1).findViewById(R.id.delete_photo_image);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog removes the photo, so the grid drops back to one cell after
        // exactly one DeletePhoto call.
        waitFor(() -> childCount(grid) == 1);
        assertEquals(1, calls("DeletePhoto"));
        assertEquals(1, member().user.getAsJsonArray("photos").size());
    }
}
