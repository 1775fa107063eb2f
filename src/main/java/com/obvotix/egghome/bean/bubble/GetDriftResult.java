/*
 * Holds one post as read-only values: its text, time, counters and like state, plus nested author,
 * topic and media objects. It has no setters or constructor, so every field stays at its default
 * (null, 0 or false) unless something fills it by direct field access.
 */
package com.obvotix.egghome.bean.bubble;

import java.util.List;

/**
 * A community post in detail, also used for the user's saved draft.
 */
public class GetDriftResult {
    private String id;
    private String type; //"text", "image" or "video"
    private String thought;
    private String time;
    /**
     * Counts are plain ints, so a missing value reads as 0, not null.
     */
    private int liked_count;
    private int comment_count;
    private boolean liked;
    private UserBean user;
    private TopicBean topic;
    /**
     * VideoBean serves both as the single video here and as each picture in images; a post without
     * pictures leaves images null rather than empty.
     */
    private VideoBean video;
    private List<VideoBean> images;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getThought() {
        return thought;
    }

    public String getTime() {
        return time;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public UserBean getUser() {
        return user;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public VideoBean getVideo() {
        return video;
    }

    public List<VideoBean> getImages() {
        return images;
    }

    /**
     * Author of the post.
     */
    public static class UserBean {
        private String nickname;
        private String portrait;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * Topic the post belongs to.
     */
    public static class TopicBean {
        /**
         * The topic id is numeric, unlike the string id of the post itself.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A picture or the video of the post.
     */
    public static class VideoBean {
        private String id;
        private String cover;
        private String resource;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getResource() {
            return resource;
        }
    }
}
