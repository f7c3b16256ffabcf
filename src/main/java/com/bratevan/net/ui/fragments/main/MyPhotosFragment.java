/*
 * Shows the user's photos in a three-column grid and acts as the MVP view for MyPhotosPresenter.
 * Adding a photo starts from a list dialog of sources. Camera and gallery first check for
 * permission and request it if needed. The presenter then calls back openCamera or openGallery,
 * and the result handlers pass file paths to the presenter for upload. The presenter drives edit
 * mode through onEditModeChanged, and the editMode field it sets also gates drag reordering, grid
 * taps and the redraw in showPhotos. The captured photo path is kept in saved state so a camera
 * result can still be matched after the fragment is recreated.
 */
package com.bratevan.net.ui.fragments.main;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LongSparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.adapters.MyPhotosAdapter;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.mvp.presenters.MyPhotosPresenter;
import com.bratevan.net.mvp.views.MyPhotosView;
import com.bratevan.net.presentation.main.MainActivityFragmentBase;
import com.bratevan.net.presentation.main.Screens;
import com.bratevan.net.services.UploadPhotoService;
import com.bratevan.net.services.UploadPhotoService_;
import com.bratevan.net.ui.activities.AddSocialNetworkPhotoActivity_;
import com.bratevan.net.ui.activities.ChangeAvatarActivity_;
import com.bratevan.net.ui.activities.FullScreenImageGalleryActivity_;
import com.bratevan.net.ui.activities.PermissionsFragment;
import com.bratevan.net.ui.views.MyPhotoItemView;
import com.bratevan.net.utils.helpers.FileHelper;
import com.bratevan.net.utils.helpers.ImageHelper;
import com.bratevan.net.utils.helpers.PermissionHelper;

import belrevia.core.utils.SchedulersProvider;
import belrevia.core.utils.domain.models.MyPhotoItemModel;
import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;
import belrevia.core.utils.presentation.common.CustomToolbarView;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyPhotosFragment extends MainActivityFragmentBase implements MyPhotosView, MyPhotoItemView.OnEventsPhotoItem {

    /**
     * The MVP library fills this field with the instance returned by createPresenter.
     */
    @InjectPresenter
    MyPhotosPresenter presenter;

    MyPhotosAdapter adapter;
    ImageHelper imageHelper;

    FloatingActionButton fab;
    CustomToolbarView toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    MenuItem editMenuItem;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Only onEditModeChanged writes this. It is read by the edit menu item, the grid click
     * listener, the drag callback and showPhotos.
     */
    private boolean editMode;

    /**
     * Set just before each permission request to true when the system says no rationale is needed.
     * onRequestPermissionsResult clears it the first time it redirects to the permissions screen,
     * so that screen opens at most once per request.
     */
    private boolean permissionRationaleShown;

    /**
     * Written in openCamera before the camera starts and read in onCameraResult. The camera writes
     * to this file, and the result intent is not used to locate it.
     */
    private String capturedPhotoPath;

    /**
     * Static accessor used by the anonymous click listener in onResume to read the current edit
     * mode.
     */
    static boolean isEditMode(MyPhotosFragment fragment) {
        return fragment.editMode;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "image_capture";
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts random characters between the prefix and ".jpg", so each capture
        // gets a new file. If storageDir is null, the default temp directory is used.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    private void onCameraPermissionResult(Object payload) {
        // The payload comes back from the permissions screen through the router. Only a Boolean
        // true continues to the presenter; any other value does nothing.
        if (payload != null && payload instanceof Boolean) {
            Boolean result = (Boolean) payload;

            if (result) {
                presenter.takePhoto();
            }
        }
    }

    private void onStoragePermissionResult(Object payload) {
        if (payload != null && payload instanceof Boolean) {
            Boolean result = (Boolean) payload;

            if (result) {
                presenter.pickFromGallery();
            }
        }
    }

    private static void dismissSnackbar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    @Override
    public void onPhotosUpdated() {

    }

    @Override
    public void startUploadService(String path) {
        // The upload runs in UploadPhotoService. Photos still uploading there are merged back into
        // the grid by showPhotos.
        UploadPhotoService_.intent(getActivity().getApplication())
                .uploadPhoto(path)
                .start();
    }

    void setupToolbar() {
        setupEmptyToolbar();
        // Clearing first stops repeated calls from stacking duplicate menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.main_my_photo_menu);

        if (toolbar.getMenu() != null &&
                toolbar.getMenu().getItem(0) != null) {

            // The first item of the inflated menu is treated as the edit toggle.
            editMenuItem = toolbar.getMenu().getItem(0);
            editMenuItem.setOnMenuItemClickListener(item -> {
               // The current mode is passed to the presenter, which answers through
               // onEditModeChanged. Returning false does not consume the click.
               presenter.toggleEditMode(editMode);
               return false;
            });
        }

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setPhotoItemListener(this);
    }

    void showPhotoSourceDialog() {
        final int CAPTURE = 0;
        final int FROM_GALLERY = 1;
        final int FROM_SOCIAL = 2;
        final int FROM_AVATARS_GALLERY = 3;
        final int CLOSE_DIALOG = 4;

        // Keys are action ids, not positions. The click handler switches on the item id, so the
        // avatar entry can be left out without shifting the others. For example, with no avatar
        // entry, "close" sits at position 3 but still has id 4.
        LongSparseArray<String> items = new LongSparseArray<String>() {
            {
                put(CAPTURE, getString(R.string.my_photo_buttons_take_photo));
                put(FROM_GALLERY, getString(R.string.my_photo_buttons_choose_from_gallery));
                put(FROM_SOCIAL, getString(R.string.my_photo_buttons_choose_from_facebook));

                // The avatar-gallery option appears only when a user exists and isAvatar() is
                // true.
                if (getUserCommand().getUser() != null &&
                    getUserCommand().getUser().isAvatar()) {
                    put(FROM_AVATARS_GALLERY, getString(R.string.my_photo_buttons_choose_from_avatars_gallery));
                }

                put(CLOSE_DIALOG, getString(R.string.my_photo_buttons_close_choose_photo_dialog));
            }
        };

        final ListMenuDialogFragment listMenuDialogFragment = ListMenuDialogFragment_.builder().build();
        listMenuDialogFragment.show(getChildFragmentManager(), "LIST_MENU_DIALOG");
        listMenuDialogFragment.setHeaderText(getString(getUserCommand().isMale() ?
                R.string.my_photo_dialogs_upload_select_titles_additional_info_male :
                R.string.my_photo_dialogs_upload_select_titles_additional_info_female));
        listMenuDialogFragment.setItems(items);
        listMenuDialogFragment.setOnItemClickListener((parent, view, position, id) -> {
            switch ((int) id) {
                case CAPTURE:
                    takePhoto();
                    break;
                case FROM_GALLERY:
                    pickFromGallery();
                    break;
                case FROM_AVATARS_GALLERY:
                    // Started for a result with request code 5. The social-network screen below is
                    // started without a result.
                    ChangeAvatarActivity_.intentFor(MyPhotosFragment.this)
                            .startForResult(5);
                    break;
                case FROM_SOCIAL:
                    AddSocialNetworkPhotoActivity_.intentFor(MyPhotosFragment.this)
                            .start();
                    break;
                case CLOSE_DIALOG:
                    break;
            }

            // The dialog closes after every choice, including CLOSE_DIALOG.
            listMenuDialogFragment.dismiss();
        });

    }

    void takePhoto() {
        if (PermissionHelper.hasCameraPermission(requireActivity())) {
            presenter.takePhoto();
        } else {
            // The rationale state is recorded before the request so that
            // onRequestPermissionsResult can compare it with the state after a denial.
            permissionRationaleShown = !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA);
            // Request code 0 selects the camera branch in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    0);
        }
    }

    void pickFromGallery() {
        if (PermissionHelper.hasStoragePermission(requireActivity())) {
            presenter.pickFromGallery();
        } else {
            // On API 33 and above image access uses READ_MEDIA_IMAGES; below that it uses
            // READ_EXTERNAL_STORAGE. onRequestPermissionsResult repeats the same choice.
            String permission = Build.VERSION.SDK_INT >= 33
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.READ_EXTERNAL_STORAGE;

            permissionRationaleShown = !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
            // Request code 1 selects the gallery branch in onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void openCamera() {
        File photoFile = null;
        try {
            photoFile = createImageFile();
            capturedPhotoPath = photoFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be created, the user sees an error toast and photoFile stays
            // null, so the camera is not started.
            showPhotoUriError();
        }

        if (photoFile != null) {
            Uri photoURI;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(requireContext(),
                        getString(R.string.capture_image_file_provider),
                        photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The camera saves the full image to photoURI, which is why onCameraResult relies on
            // capturedPhotoPath and not on the result intent.
            startActivityForResult(takePictureIntent, 2);
        }
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Because multiple selection is allowed, the result may carry a ClipData.
        // onMultipleGalleryResult handles both the single and the multiple form.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        startActivityForResult(Intent.createChooser(
                intent,
                requireActivity().getString(R.string.choose_from_gallery)),
                4);
    }

    @Override
    public void onUploadsFinished() {
    }

    @Override
    public void onPhotoUploadFailed(Photo photo, String message) {
        // A negative position means the photo is not in the adapter, so nothing is redrawn.
        if(adapter.getPhotoPosition(photo) >= 0) {
            adapter.notifyItemChanged(adapter.getPhotoPosition(photo));
        }
    }

    @Override
    public void showEditInfo() {
        Toast.makeText(requireActivity(), getUserCommand().isMale() ?
                 R.string.my_photo_edit_info_message_m :
                 R.string.my_photo_edit_info_message_f,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEditModeChanged(boolean restoreDefault) {
        // restoreDefault true means leaving edit mode. The FAB is hidden while editing and shown
        // again afterwards.
        editMode = !restoreDefault;

        if (editMode) {
            fab.hide();
        } else {
            fab.show();
        }

        adapter.setEditMode(editMode);

        if (editMenuItem != null) {
            editMenuItem.setTitle(editMode ? R.string.done : R.string.change);
        }
    }

    @Override
    public void onPhotoItemClick(MyPhotoItemView view) {
        // The adapter position is taken from the tapped item view, and the item at that position
        // is cast to Photo.
        int position = recyclerView.getChildAdapterPosition(view);
        presenter.selectPhoto((Photo) adapter.getItem(position));
    }

    @Override
    public void showUploadError(MyPhotoItemView view, String message) {
        DialogHelper.createAlertDialog(requireContext(), message,
                R.string.ok,
                R.string.retry,
                true,
                new DialogHelper.CallbackAlertDialog() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The position is looked up when the button is pressed, not when the
                        // dialog opens. The failed entry is removed after its path is re-sent for
                        // upload.
                        int position = recyclerView.getChildAdapterPosition(view);
                        Photo item = (Photo) adapter.getItem(position);
                        presenter.uploadPhoto(item.getPhoto());
                        adapter.removeItem(position);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                    }
                }).show();
    }

    @Override
    public void showProgress() {
        // The spinner appears only when the grid already has items.
        if (adapter.getPhotos() != null && adapter.getPhotos().size() > 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPhotoUriError() {
        Toast.makeText(requireActivity(),
                R.string.error_photo_uri_null,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeletePhoto(MyPhotoItemView view) {
        final int position = recyclerView.getChildAdapterPosition(view);
        final Photo photo = (Photo) adapter.getItem(position);

        // Photos in the error state are deleted without confirmation. Any other photo needs the
        // user to confirm in a dialog first.
        if (photo.getViewType() == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_ERROR) {
            presenter.deletePhoto(photo);
        } else {
            DialogHelper.createAlertDialog(requireContext(),
                    getString(getUserCommand().isMale() ?
                            R.string.my_photo_confirm_delete_photo_m : R.string.my_photo_confirm_delete_photo_f),
                            R.string.no,
                            R.string.yes,
                            true,
                            new DialogHelper.CallbackAlertDialog() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface) {
                                    // Before the presenter is called, the item is switched to the
                                    // dot view type and its delete control is hidden.
                                    photo.viewType = MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_DOT;
                                    view.setDeleteVisible(false);
                                    presenter.deletePhoto(photo);
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialogInterface) {

                                }
                            }).show();
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoAdded(Photo photo) {
        adapter.addPhoto(photo);
    }

    @Override
    public void onPhotoReplaced(Photo photo) {
        adapter.replacePhoto(photo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Each request asks for a single permission, so only the first result is checked. On a
        // grant, the request code chooses the presenter action.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 0:
                    presenter.takePhoto();
                    break;
                case 1:
                    presenter.pickFromGallery();
                    break;
            }
        } else {
            for (String permission : permissions) {
                // The permissions screen opens only when no rationale was needed before the
                // request and none is shown after the denial. Clearing the flag and breaking after
                // the first match makes this happen at most once.
                if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity)getContext(), permission) && permissionRationaleShown) {
                    permissionRationaleShown = false;

                    if (null != getRouter()) {
                        switch (requestCode) {
                            case 0:
                                // The key passed to setResultListener is the same one given to the
                                // permissions screen. The screen's result therefore comes back to
                                // onCameraPermissionResult.
                                getRouter().setResultListener("my_photos_fragment_camera", this::onCameraPermissionResult);
                                getRouter().navigateTo(
                                        Screens.INSTANCE.permissionsScreen(
                                                PermissionsFragment.TypePermission.type_other,
                                                Manifest.permission.CAMERA,
                                                R.string.permission_camera_title,
                                                R.string.permission_camera_description,
                                                "my_photos_fragment_camera"));
                                break;
                            case 1:
                                String storagePermission = Build.VERSION.SDK_INT >= 33
                                        ? Manifest.permission.READ_MEDIA_IMAGES
                                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                                // Works like the camera branch, but uses the storage key and sends
                                // the result to onStoragePermissionResult.
                                getRouter().setResultListener("my_photos_fragment_storage", this::onStoragePermissionResult);
                                getRouter().navigateTo(
                                        Screens.INSTANCE.permissionsScreen(
                                                PermissionsFragment.TypePermission.type_other,
                                                storagePermission,
                                                R.string.permission_read_storage_title,
                                                R.string.permission_read_storage_description,
                                                "my_photos_fragment_storage"));
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is installed on every resume. A tap outside edit mode removes it before
        // opening the full-screen gallery, which blocks a second launch until the next onResume
        // puts it back.
        adapter.setClickListener(new ViewHolderWrapperBase.ClickListener() {
            @Override
            public boolean onItemLongClick(int position, View view) {
                return false;
            }

            @Override
            public void onItemClick(int position, View view) {
                if (!isEditMode(MyPhotosFragment.this)) {
                    adapter.setClickListener(null);

                    FullScreenImageGalleryActivity_.intentForFragment(MyPhotosFragment.this)
                            .withDataPhotos(adapter.getPhotos())
                            .withStatus(true)
                            .withCurrentPosition(recyclerView.getChildAdapterPosition(view))
                            .withTitle(MyPhotosFragment.this.getString(R.string.my_photo_fullscreen_preview_title))
                            .start();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void showPhotos(List photos) {
        // The grid is rebuilt from scratch: first the stored photos, then any photos still
        // uploading in UploadPhotoService. In-progress uploads therefore always come after the
        // stored photos.
        adapter.clear();
        adapter.addPhotos(photos);
        adapter.addPhotos(new ArrayList<>(UploadPhotoService.getUploadingPhotos().values()));

        if (editMode) {
            // While editing, this makes the same call as tapping the edit menu item in edit mode.
            presenter.toggleEditMode(true);
        }

        setupItemTouchHelper();
    }

    @Override
    public CustomToolbarView getToolbarView() {
        return toolbar;
    }

    @Override
    public void onPhotosCleared() {
    }

    void setupItemTouchHelper() {
        // The helper is created and attached only once; later showPhotos calls reuse it.
        if (itemTouchHelper == null) {
            ItemTouchHelper.Callback customItemTouchHelperCallback = new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    int position = viewHolder.getAdapterPosition();
                    // Only photo items can be dragged, and only in edit mode
                    if (position >= 0 && position < adapter.getItemCount() &&
                            ((Photo) adapter.getItem(position)).getViewType() != MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO
                            || !editMode) {
                        // The swipe flags are 0 in both returns, so swiping is disabled and
                        // onSwiped has no work to do.
                        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                    }
                    return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.START | ItemTouchHelper.END, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // A photo can only be dropped onto another photo-type item, so items of other
                    // view types never move.
                    if (((Photo) adapter.getItem(target.getAdapterPosition())).getViewType() == MyPhotoItemModel.MyPhotoItemType.VIEW_TYPE_PHOTO) {
                        int fromPosition = recyclerView.getChildAdapterPosition(viewHolder.itemView);
                        int toPosition = recyclerView.getChildAdapterPosition(target.itemView);

                        // The backing list is reordered in place before the adapter is notified,
                        // so the data and the animation stay in step.
                        adapter.getPhotos().add(toPosition, adapter.getPhotos().remove(fromPosition));
                        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                        int minPosition = Math.min(fromPosition, toPosition);
                        int maxPosition = Math.max(fromPosition, toPosition);

                        // Only the moved range needs new one-based labels. For example, a move
                        // from position 4 to 1 relabels positions 1 through 4 as 2 through 5.
                        for (int i = minPosition; i <= maxPosition; i++) {
                            MyPhotoItemView itemView = (MyPhotoItemView) recyclerView.findViewHolderForAdapterPosition(i).itemView;

                            if (itemView != null) {
                                itemView.setNumberPhoto(i + 1);
                            }
                        }

                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    super.onSelectedChanged(viewHolder, actionState);

                    // State 0 is the idle state, reached when the drag is released. The order is
                    // saved once per drag, not on every intermediate move.
                    if (actionState == 0) {
                        presenter.savePhotosOrder(adapter.getPhotos());
                    }
                }
            };

            itemTouchHelper = new ItemTouchHelper(customItemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onPhotoChanged(Photo photo) {
        int position = adapter.getPhotoPosition(photo);

        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPhotoUploadError(Photo photo, int errorCode) {
        int position = adapter.getPhotoPosition(photo);

        if (position >= 0) {
           adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPhotoRemoved(Photo photo) {
        // The index comes from indexOfPhoto, not getPhotoPosition, and is passed to removeItem
        // unchecked.
        int position = adapter.indexOfPhoto(photo);
        adapter.removeItem(position);
    }

    @Override
    public void onPhotoSelected(Photo photo, int position) {
        adapter.setSelectedPhoto(photo);
    }

    void onCameraResult(int resultCode, Intent data) {
        // The result intent is ignored; the upload uses the path stored by openCamera.
        if (resultCode == Activity.RESULT_OK) {
            presenter.uploadPhoto(capturedPhotoPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera activity can outlast this fragment instance. Restoring the path lets
            // onCameraResult still find the captured file.
            capturedPhotoPath = savedInstanceState.getString("captured_photo_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captured_photo_path", capturedPhotoPath);
    }

    void onGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // FileHelper turns the returned content URI into a file path for the presenter.
            presenter.uploadPhoto(FileHelper.getPath(requireActivity(), data.getData()));
        }
    }

    void onMultipleGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ClipData clipData = data.getClipData();

            // A single selection returns only getData. A multi-selection returns ClipData, and its
            // paths are sent together in one uploadPhotos call.
            if (clipData == null) {
                presenter.uploadPhoto(FileHelper.getPath(requireActivity(), data.getData()));
            } else {

                List<String> paths = new ArrayList<>();

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    paths.add(FileHelper.getPath(requireActivity(), clipData.getItemAt(i).getUri()));
                }

                presenter.uploadPhotos(paths);
            }
        }
    }

    void showAvatarChangedSnackbar(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // The duration is given directly as 4000 milliseconds instead of one of the Snackbar
            // length constants.
            Snackbar snackbar = Snackbar.make(fab, R.string.my_photo_alert_avatar_changed_success, 4000);
            snackbar.setAction(R.string.ok, view -> dismissSnackbar(snackbar, view));
            snackbar.show();
        }
    }

    @ProvidePresenter
    MyPhotosPresenter createPresenter() {
        // Both dependencies come from the application singleton. The schedulers provider is taken
        // from its app-scoped component, which is cast to AppComponent.
        GlobalNewsDataSource globalNewsDataSource = BrateVanApplication.getInstance().getGlobalNewsDataSource();
        SchedulersProvider schedulersProvider = ((AppComponent) BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).getSchedulersProvider();

        return new MyPhotosPresenter(globalNewsDataSource, schedulersProvider);
    }
}
