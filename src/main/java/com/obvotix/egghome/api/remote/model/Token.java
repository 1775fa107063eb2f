/*
 * Holds the token pair from a refresh reply. Gson maps the snake_case keys to these fields, and a
 * field stays null when its key is missing.
 */
package com.obvotix.egghome.api.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token pair returned by the token refresh call.
 */
public class Token {
    /**
     * There are no setters, so a new pair arrives only as a new Token instance.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
