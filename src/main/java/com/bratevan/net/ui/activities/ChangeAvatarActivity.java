package com.bratevan.net.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.mvp.presenters.ChangeAvatarPresenter;
import com.bratevan.net.mvp.views.ChangeAvatarView;
import com.bratevan.net.presentation.myprofile.avatars.ChangeAvatarAdapter;
import com.bratevan.net.ui.views.LoadingRecyclerView;

import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.helpers.DialogHelper;
import belrevia.core.utils.presentation.common.MvpAppCompatActivity;
import belrevia.core.utils.presentation.common.recyclerview.ExtraGridLayoutManager;
import belrevia.core.utils.presentation.common.recyclerview.GridDividerItemDecoration;

import java.util.ArrayList;

import com.arellomobile.mvp.presenter.InjectPresenter;

import org.androidannotations.annotations.EActivity;

/**
 * Grid of the user's photos. Tapping a photo that is not the avatar asks the presenter to make it
 * the avatar. finishWithResult reports RESULT_OK to the caller.
 */
@EActivity
@SuppressLint("Registered")
public class ChangeAvatarActivity extends MvpAppCompatActivity implements ChangeAvatarView, SwipeRefreshLayout.OnRefreshListener {

    Toolbar toolbar;

    SwipeRefreshLayout swipeRefresh;

    LoadingRecyclerView recyclerView;

    ProgressBar progressBar;

    TextView errorText;

    @InjectPresenter
    ChangeAvatarPresenter presenter;

    ProgressDialog progressDialog;

    ChangeAvatarAdapter adapter;

    /**
     * Runs from onViewChanged, after every view field is bound.
     */
    void setupViews() {
        setupToolbar();
        setupRecyclerView();
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * The grid has three columns. View type 0 takes one cell. The same transparent divider is used
     * both ways, and its count of 3 matches the span count.
     */
    void setupRecyclerView() {
        ExtraGridLayoutManager layoutManager = new ExtraGridLayoutManager(this, 3);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_transparent);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(dividerDrawable, dividerDrawable, 3));
        adapter = new ChangeAvatarAdapter(this::onPhotoClicked);
        // Photos the presenter already holds are shown at once, without waiting for a refresh.
        if (!presenter.getPhotos().isEmpty()) {
            adapter.submitList(new ArrayList<>(presenter.getPhotos()));
        }
        recyclerView.setAdapter(adapter);
    }

    void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.change_avatar_toolbar_title);
    }

    /**
     * A copy is submitted, so the adapter never receives the same list instance it already holds.
     * Changes made in place to the presenter's list are still picked up.
     */
    @Override
    public void submitAvatars() {
        adapter.submitList(new ArrayList<>(presenter.getPhotos()));
    }

    /**
     * Tapping the current avatar does nothing.
     */
    private void onPhotoClicked(Photo photo) {
        if (!photo.isSelectedAvatar()) {
            presenter.selectAvatar(photo.getPhotoId());
        }
    }

    /**
     * The swipe spinner is dismissed on the next main-loop pass instead of staying up during the
     * reload. Loading is shown through showProgress.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(this::hideRefreshing, 0);
        presenter.refresh();
    }

    private void hideRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    @Override
    public void showProcessingDialog() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(this,
                    R.string.processing);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only hides the error text. The grid is left as it is.
     */
    @Override
    public void onEmpty() {
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDialog(String error){
        DialogHelper.createAlertDialog(this,
                null,
                error,
                null).show();

    }
}
