/*
 * Serializable holder for two long minimum values, one for articles and one for videos, each
 * stored and returned unchanged.
 */
package com.obvotix.egghome.api.response;

import java.io.Serializable;

public class ProfitConfigResp implements Serializable {

    /**
     * Both default to 0 when unset, and no check here rejects negative values.
     */
    private long min_read_article_mesc;
    private long min_watch_video_mesc;

    public long getMin_read_article_mesc() {
        return min_read_article_mesc;
    }

    public void setMin_read_article_mesc(long min_read_article_mesc) {
        this.min_read_article_mesc = min_read_article_mesc;
    }

    public long getMin_watch_video_mesc() {
        return min_watch_video_mesc;
    }

    public void setMin_watch_video_mesc(long min_watch_video_mesc) {
        this.min_watch_video_mesc = min_watch_video_mesc;
    }
}
