/*
 * Holds one page of the feedback chat together with the user and customer service avatars. Each
 * Message joins reply fields with a local status that tracks a message being sent: normal, loading
 * or error. Direction comes from replied, and isMe is its negation. A message built locally
 * through the setters starts with replied false, so it shows as the user's own.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * A page of feedback messages between the user and customer service, with both avatars.
 */
public class QuesitionMessageResp extends BaseResult {
    private String user_pic;
    private String cs_img;
    private List<Message> list;

    public String getUser_pic() {
        return user_pic;
    }

    public String getCs_img() {
        return cs_img;
    }

    public List<Message> getList() {
        return list;
    }

    /**
     * A feedback message; replied marks one written by customer service.
     */
    public static class Message {
        /**
         * Values for the local status field. The default of 0 equals STATUS_NORMAL, so a message
         * from the reply always starts as normal.
         */
        public static final int STATUS_NORMAL = 0;
        public static final int STATUS_LOADING = 1;
        public static final int STATUS_ERROR = 2;

        /** Local sending state, not part of the reply. */
        private transient int status;

        /**
         * Both user ids are boxed Longs, so either can be null; check before unboxing.
         */
        private Long users;
        private String context;
        private String type; //"text" or "img"
        private String time;
        /**
         * This is true only for messages written by customer service.
         */
        private boolean replied;
        private Long replied_users;

        public Long getUsers() {
            return users;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setReplied(boolean replied) {
            this.replied = replied;
        }

        public Long getReplied_users() {
            return replied_users;
        }

        public void setReplied_users(Long replied_users) {
            this.replied_users = replied_users;
        }

        public int getStatus() {
            return status;
        }

        /**
         * A message with replied left at its default of false counts as the user's own.
         */
        public boolean isMe() {
            return !replied;
        }

        /**
         * Any type other than "text", including "img" or null, counts as a picture.
         */
        public boolean isText() {
            return "text".equals(type);
        }

        public boolean isStatusNormal() {
            return status == STATUS_NORMAL;
        }

        public boolean isStatusLoading() {
            return status == STATUS_LOADING;
        }

        public boolean isStatusError() {
            return status == STATUS_ERROR;
        }

        public void setStatusNormal() {
            status = STATUS_NORMAL;
        }

        public void setStatusLoading() {
            status = STATUS_LOADING;
        }
    }
}
