/*
 * The outer type has no fields of its own; only the nested ListBean carries data.
 */
package com.obvotix.egghome.api.response;

/**
 * Invited users of the user.
 */
public class InviterListResp {
    /**
     * An invited user and whether the invitation was credited.
     */
    public static class ListBean {
        /**
         * Describes one invited user with nickname, avatar, location and time. All fields are
         * read-only.
         */
        private String nickname;
        private String portrait;
        private String location;
        private String time;
        /**
         * Defaults to false, so an entry without the flag counts as not credited.
         */
        private boolean succeed;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getLocation() {
            return location;
        }

        public String getTime() {
            return time;
        }

        public boolean isSucceed() {
            return succeed;
        }
    }
}
