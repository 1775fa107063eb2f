/*
 * Feeds the friends screen with three kinds of account. ServiceBean, MasterBean and ListBean are
 * empty subclasses of Person, so all three share id, nickname and portrait but stay separate
 * types. Any field added to Person reaches all three.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * Friends screen data: the service account, the user's master and a page of friends.
 */
public class CommunicateList extends BaseResult {
    private ServiceBean service;
    /**
     * This is null when the user was invited by no one.
     */
    private MasterBean master;
    private List<ListBean> list;

    public ServiceBean getService() {
        return service;
    }

    public MasterBean getMaster() {
        return master;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Customer service account.
     */
    public static class ServiceBean extends Person {
    }

    /**
     * The user who invited this user.
     */
    public static class MasterBean extends Person {
    }

    /**
     * A friend.
     */
    public static class ListBean extends Person {
    }

    /**
     * The fields each of the three accounts carries.
     */
    public static class Person {
        /**
         * The id is text here; in the chat log types the sender is an int, so compare them only
         * after converting.
         */
        private String id;
        private String nickname;
        private String portrait;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
