/*
 * Describes one picture or video on the phone, with identity resting on path plus time. Two items
 * with the same path and time are equal even when their names or video fields differ, and hashCode
 * reads the same two fields.
 */
package com.obvotix.egghome.bean;

/**
 * A picture or video on the phone; the video fields are filled for videos only.
 */
public class ImageItem {
    private String path;
    private String name;
    /**
     * Has no getter or setter: only the three-argument constructor sets it, and only equals and
     * hashCode read it.
     */
    private long time;
    private long video_duration; //seconds
    private long video_width;
    private long video_height;
    private long video_length; //bytes
    private String video_durationStr;

    /**
     * Leaves path null and time 0 for good, because time has no setter.
     */
    public ImageItem() {
    }

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changes equals and hashCode, so remove an item from a hash set or map before calling this
     * and add it back after.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public long getVideo_width() {
        return video_width;
    }

    public void setVideo_width(long video_width) {
        this.video_width = video_width;
    }

    public long getVideo_height() {
        return video_height;
    }

    public void setVideo_height(long video_height) {
        this.video_height = video_height;
    }

    public long getVideo_length() {
        return video_length;
    }

    public void setVideo_length(long video_length) {
        this.video_length = video_length;
    }

    public String getVideo_durationStr() {
        return video_durationStr;
    }

    public void setVideo_durationStr(String video_durationStr) {
        this.video_durationStr = video_durationStr;
    }

    /** Two items are the same file when path and time match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        // A null path matches only a null path; for example, path "a.jpg" with time 5 equals
        // another "a.jpg" with time 5 but not one with time 6.
        return time == other.time && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Path hash times 31, plus time folded into 32 bits by XOR of its halves, with a null path
        // counted as 0; for example, a null path with time 7 gives 7.
        return (path == null ? 0 : path.hashCode()) * 31 + (int) (time ^ (time >>> 32));
    }
}
