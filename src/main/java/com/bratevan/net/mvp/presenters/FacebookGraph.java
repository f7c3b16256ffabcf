/*
 * Static helpers for paging through Graph API lists with the current Facebook access token.
 * loadPage requests one page of at most 25 entries asynchronously and reports either the page's
 * JSON or an error message to the callback. nextCursor reads from that JSON the cursor to pass as
 * after for the following page, and a null after starts from the first page.
 */
package com.bratevan.net.mvp.presenters;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * One page of a Graph API list of the signed-in member (albums, an album's photos).
 */
final class FacebookGraph {

    interface PageCallback {
        void onPage(JSONObject page);

        void onError(String message);
    }

    private FacebookGraph() {
    }

    static void loadPage(String path, String fields, String after, PageCallback callback) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        parameters.putString("limit", "25");
        if (after != null) {
            parameters.putString("after", after);
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), path, parameters, HttpMethod.GET,
                (GraphResponse response) -> {
                    // A reply with no error but also no JSON body still counts as a failure,
                    // reported with an empty message.
                    if (response.getError() != null || response.getJSONObject() == null) {
                        callback.onError(response.getError() != null
                                ? response.getError().getErrorMessage() : "");
                    } else {
                        callback.onPage(response.getJSONObject());
                    }
                }).executeAsync();
    }

    /** The cursor of the next page, or null after the last one. */
    static String nextCursor(JSONObject page) {
        JSONObject paging = page.optJSONObject("paging");
        // A page with no next link is treated as the last one even if it carries cursors, so its
        // after cursor is ignored.
        if (paging == null || !paging.has("next")) {
            return null;
        }
        JSONObject cursors = paging.optJSONObject("cursors");
        return cursors == null ? null : cursors.optString("after", null);
    }
}
