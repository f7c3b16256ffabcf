/*
 * Holds the member's photos for a RecyclerView grid of MyPhotoItemView rows, together with an
 * edit-mode flag and a single selected photo that every bind reads. Photos are added without
 * duplicates, and a finished upload replaces its tile, matched by object or by server id. Removing
 * a row rebinds the rows that shift up.
 */
package com.bratevan.net.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevan.net.ui.views.MyPhotoItemView;
import com.bratevan.net.ui.views.MyPhotoItemView_;

import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.presentation.adapters.RecyclerViewAdapterBase;
import belrevia.core.utils.presentation.adapters.ViewHolderWrapperBase;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The My photos grid: the member's photos, then the uploads in progress.
 */
@EBean
public class MyPhotosAdapter extends RecyclerViewAdapterBase<Photo, MyPhotoItemView> {

    Context context;

    private MyPhotoItemView.OnEventsPhotoItem photoItemListener;
    private boolean editMode;
    private Photo selectedPhoto;

    @Override
    protected MyPhotoItemView onCreateItemView(ViewGroup parent, int viewType) {
        MyPhotoItemView view = MyPhotoItemView_.build(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapperBase<MyPhotoItemView> holder, int position) {
        Photo photo = items.get(position);
        // Selection is tested by identity (==), so a distinct Photo that is merely equal is not
        // shown as selected.
        holder.getView().bind(photo, position, editMode, photo == selectedPhoto, photoItemListener);
    }

    public void setPhotoItemListener(MyPhotoItemView.OnEventsPhotoItem listener) {
        photoItemListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears the selection, so re-entering starts with nothing selected.
        if (!editMode) selectedPhoto = null;
        notifyDataSetChanged();
    }

    public void setSelectedPhoto(Photo photo) {
        selectedPhoto = photo;
        notifyDataSetChanged();
    }

    public List<Photo> getPhotos() {
        return items;
    }

    public void addPhotos(List photos) {
        for (Object photo : photos) {
            // contains relies on Photo.equals, and each element is cast to Photo, so a list
            // holding other types throws ClassCastException.
            if (!items.contains(photo)) items.add((Photo) photo);
        }
        notifyDataSetChanged();
    }

    public void addPhoto(Photo photo) {
        if (items.contains(photo)) return;
        items.add(photo);
        // The photo is appended, so only the last position is announced as inserted.
        notifyItemInserted(items.size() - 1);
    }

    /** Puts the uploaded photo in the place of its upload tile, or adds it. */
    public void replacePhoto(Photo photo) {
        int position = getPhotoPosition(photo);
        if (position >= 0) {
            items.set(position, photo);
            notifyItemChanged(position);
        } else {
            addPhoto(photo);
        }
    }

    /** The photo's place: the same object, or the same photo id on the server. */
    public int getPhotoPosition(Photo photo) {
        int index = items.indexOf(photo);
        // A photo with id 0 is matched only through equals. For example, if the items hold a Photo
        // with id 57 and a new object with id 57 arrives, indexOf misses and the loop returns that
        // item's position.
        if (index >= 0 || photo.getPhotoId() == 0) return index;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPhotoId() == photo.getPhotoId()) return i;
        }
        return -1;
    }

    public int indexOfPhoto(Photo photo) {
        return getPhotoPosition(photo);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
        // Later rows move up one place, so they are rebound, and bind passes each of them its new
        // position.
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
