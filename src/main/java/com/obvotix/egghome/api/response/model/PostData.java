/*
 * Bundles one opened post: the listed Post, its own code, thumbnail and link, its video or album
 * media, and a timestamp and nonce that go with reading it. The collect and like flags have
 * setters so the screen can flip them after a request, while down and allow_share stay read-only.
 */
package com.obvotix.egghome.api.response.model;

import java.util.List;

/**
 * A post opened in detail, with what the reader did to it and the data to sign reading.
 */
public class PostData {
    private Post post;
    private String code;
    private String thumb;
    private String url;
    /**
     * Stored as text together with nonce, and this class never parses either one.
     */
    private String timestamp;
    private String nonce;
    private PostVideo video;
    private List<PostAlbums> albums;
    private boolean allow_share;
    private boolean collection;
    private boolean up;
    private boolean down;

    public Post getPost() {
        return post;
    }

    public String getCode() {
        return code;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public PostVideo getVideo() {
        return video;
    }

    public List<PostAlbums> getAlbums() {
        return albums;
    }

    public boolean isAllow_share() {
        return allow_share;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDown() {
        return down;
    }
}
