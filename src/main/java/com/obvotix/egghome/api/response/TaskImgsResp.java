/*
 * Returned by ProfitAPI.getTaskImgs. It has the same shape as ShareResp but is a separate type.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * Text and pictures for sharing one's income.
 */
public class TaskImgsResp {
    private String text;
    private List<String> images;

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }
}
