package com.obvotix.egghome.bean.bubble;

import java.io.Serializable;

/**
 * A comment in the community with its latest reply; files is "text", "image" or "video".
 */
public class ListBean implements Serializable {
    private String id;
    private String context;
    private String files;
    private String time;
    private int liked_count;
    private int reply_count;
    private boolean liked;
    private UserBeanX user;
    private DigestBeanX digest;
    private ReplysBean replys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public UserBeanX getUser() {
        return user;
    }

    public void setUser(UserBeanX user) {
        this.user = user;
    }

    public DigestBeanX getDigest() {
        return digest;
    }

    public void setDigest(DigestBeanX digest) {
        this.digest = digest;
    }

    public ReplysBean getReplys() {
        return replys;
    }

    public void setReplys(ReplysBean replys) {
        this.replys = replys;
    }

    /**
     * Author of the comment.
     */
    public static class UserBeanX implements Serializable {
        private String id;
        private String nickname;
        private String portrait;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }

    /**
     * Picture or video attached to the comment.
     */
    public static class DigestBeanX implements Serializable {
        private String cover;
        private String resource;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }

    /**
     * Latest reply to the comment.
     */
    public static class ReplysBean implements Serializable {
        private int id;
        private String context;
        private String files;
        private String time;
        private UserBean user;
        private DigestBean digest;

        public void setId(int id) {
            this.id = id;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public DigestBean getDigest() {
            return digest;
        }

        public void setDigest(DigestBean digest) {
            this.digest = digest;
        }

        /**
         * Author of the reply.
         */
        public static class UserBean implements Serializable {
            private String id;
            private String nickname;
            private String portrait;

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }

        /**
         * Picture or video attached to the reply.
         */
        public static class DigestBean implements Serializable {
            private String cover;
            private String resource;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getResource() {
                return resource;
            }

            public void setResource(String resource) {
                this.resource = resource;
            }
        }
    }
}
