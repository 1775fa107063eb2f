/*
 * Holds one page of chat messages, and its ListBean is reused as the saved message in
 * CommunicateTextResp. Most fields have setters, so the client can build or update a message
 * locally, for example to show a sent message before the reply. A packet message carries a
 * PicketBean whose status can be changed in place once it is opened.
 */
package com.obvotix.egghome.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of chat messages with one friend.
 */
public class CommunicateLogsResp extends BaseResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One chat message; type is "text", "img", "packet", "sys" or "lucky_bag".
     */
    public static class ListBean {
        /**
         * The id and sender are numbers; sender is the user id of whoever wrote the message.
         */
        private int id;
        private int sender;
        private String type;
        private String context;
        private String time;
        /**
         * There is no setter, so a locally built message keeps mark null.
         */
        private String mark; //system notes: "picket", "warn" or "none"
        /**
         * This is null for messages of any type other than packet.
         */
        private PicketBean picket;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSender() {
            return sender;
        }

        public void setSender(int sender) {
            this.sender = sender;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMark() {
            return mark;
        }

        public PicketBean getPicket() {
            return picket;
        }

        public void setPicket(PicketBean picket) {
            this.picket = picket;
        }

        /**
         * Red packet carried by a packet message; status is "await", "opened" or "expired".
         */
        public static class PicketBean implements Serializable {
            /**
             * The same id is used for the red packet in CommunicatePickedInfoResp, so matching ids
             * link an opening reply to its message.
             */
            private int id;
            private String status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Lets the screen mark the packet locally, for example from "await" to "opened",
             * without reloading the log.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
