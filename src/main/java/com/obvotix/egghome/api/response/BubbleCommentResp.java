/*
 * Returned after a community post succeeds, so the screen can show the saved item at once. new_obj
 * holds the saved comment or reply, its author and any attached picture or video.
 */
package com.obvotix.egghome.api.response;

/**
 * Reply to posting a comment or reply in the community, with the new item as saved.
 */
public class BubbleCommentResp extends BaseResult {
    /**
     * This is null when the reply does not carry the new item, so check it before reading its
     * fields.
     */
    private NewObjBean new_obj;

    public NewObjBean getNew_obj() {
        return new_obj;
    }

    /**
     * The comment or reply just saved.
     */
    public static class NewObjBean {
        /**
         * The id is kept as text here, unlike the int ids in the chat types.
         */
        private String id;
        private String context;
        private String files; //"text", "image" or "video"
        private String time;
        /**
         * Only meaningful when files is not "text"; cover and resource may be null otherwise.
         */
        private DigestBean digest;
        /**
         * Author fields as stored with the new item.
         */
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getContext() {
            return context;
        }

        public String getFiles() {
            return files;
        }

        public String getTime() {
            return time;
        }

        public DigestBean getDigest() {
            return digest;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Picture or video attached to the new item.
         */
        public static class DigestBean {
            /**
             * The cover is held separately from the resource so a video can show a still before
             * playing.
             */
            private String cover;
            private String resource;

            public String getCover() {
                return cover;
            }

            public String getResource() {
                return resource;
            }
        }

        /**
         * Author of the new item.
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
    }
}
