package com.bratevan.net.mvp.models.facebook.albums;

/**
 * A Facebook photo album: its name, how many photos it holds and its cover.
 */
public class Album {
    private final String id;
    private final String name;
    private final int count;
    private final String coverUrl;

    public Album(String id, String name, int count, String coverUrl) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.coverUrl = coverUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
