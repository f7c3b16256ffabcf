package com.bratevan.net.mvp.models.facebook.photos;

/**
 * A Facebook photo in the import grid: its URL, the tile size to show it at, and whether it is
 * chosen for upload.
 */
public class Photo implements java.io.Serializable {
    private final String id;
    private final String url;
    private final int requiredWidth;
    private boolean selected;

    public Photo(String id, String url, int requiredWidth) {
        this.id = id;
        this.url = url;
        this.requiredWidth = requiredWidth;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getRequiredWidth() {
        return requiredWidth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
