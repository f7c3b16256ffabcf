/*
 * Wraps a single next-page cursor in the Graph API's nested paging shape, so
 * getPaging().getCursors().getAfter() returns the string given to the constructor. The nested
 * classes have package-private constructors and are built only here.
 */
package com.bratevan.net.mvp.models.facebook.albums;

/**
 * Where the next page of a Facebook list starts (null after the last page).
 */
public class AlbumsResponse {
    public static class Cursors {
        private final String after;

        Cursors(String after) {
            this.after = after;
        }

        public String getAfter() {
            return after;
        }
    }

    public static class Paging {
        private final Cursors cursors;

        Paging(Cursors cursors) {
            this.cursors = cursors;
        }

        public Cursors getCursors() {
            return cursors;
        }
    }

    private final Paging paging;

    public AlbumsResponse(String after) {
        paging = new Paging(new Cursors(after));
    }

    public Paging getPaging() {
        return paging;
    }
}
