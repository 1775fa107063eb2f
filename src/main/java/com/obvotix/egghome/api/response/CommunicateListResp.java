/*
 * Lists one page of conversations. Each entry pairs the other side's id, nickname and portrait
 * with the last message text, its time and the unread count.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * A page of conversations.
 */
public class CommunicateListResp extends BaseResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One conversation: the other side, the last message and the unread count.
     */
    public static class ListBean {
        /**
         * Receiver repeats the id, nickname and portrait shape of CommunicateList.Person, but as
         * its own type.
         */
        private ReceiverBean receiver;
        private String msg;
        private String time;
        /**
         * The unread count for this conversation; it reads 0 when absent, so use it as a badge
         * only when positive.
         */
        private int notice_number;

        public ReceiverBean getReceiver() {
            return receiver;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public int getNotice_number() {
            return notice_number;
        }

        /**
         * The other side of the conversation.
         */
        public static class ReceiverBean {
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
}
