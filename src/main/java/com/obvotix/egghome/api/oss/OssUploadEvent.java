/*
 * Wraps an integer status for posting as an event; the private constants name codes for download,
 * upload, progress, display and setting outcomes.
 */
package com.obvotix.egghome.api.oss;

/**
 * 消息事件封装
 */

public class OssUploadEvent {

    private static final int DOWNLOAD_OK = 0x1;

    private static final int DOWNLOAD_FAIL = 0x2;

    private static final int UPLOAD_OK = 0x3;

    private static final int UPLOAD_FAIL = 0x4;

    private static final int UPDATE_PROGRESS = 0x5;

    private static final int DISPLAY_IMAGE = 0x6;

    private static final int DISPLAY_INFO = 0x7;

    private static final int SETTING_OK = 0x58;

    private int status;
    public OssUploadEvent(int status) {
        this.status = status;
    }
}
