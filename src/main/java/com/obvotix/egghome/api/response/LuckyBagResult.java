/*
 * Holds two int counts and a nested OccupiedBean, whose static class carries its own ids, amounts,
 * flag, two strings and a long time. Both levels are plain pass-through holders, so occupied is
 * null until set and every primitive starts at 0.
 */
package com.obvotix.egghome.api.response;

public class LuckyBagResult {

    private int lack_count;
    private int reach_count;
    /**
     * Null until set, so a chained call such as getOccupied().getId() throws NullPointerException
     * when it is absent.
     */
    private OccupiedBean occupied;

    public int getLack_count() {
        return lack_count;
    }

    public void setLack_count(int lack_count) {
        this.lack_count = lack_count;
    }

    public int getReach_count() {
        return reach_count;
    }

    public void setReach_count(int reach_count) {
        this.reach_count = reach_count;
    }

    public OccupiedBean getOccupied() {
        return occupied;
    }

    public void setOccupied(OccupiedBean occupied) {
        this.occupied = occupied;
    }

    /**
     * Static nested class, so its instances can be created without a LuckyBagResult.
     */
    public static class OccupiedBean {

        private int id;
        private int users;
        /**
         * current_amount and full_amount are independent ints, and nothing keeps current at or
         * below full. A caller computing a ratio, such as 30 of 100, must do it itself and guard
         * against a full_amount of 0.
         */
        private int current_amount;
        private int full_amount;
        /**
         * Shares its name with the outer occupied field, but this one is a boolean flag, not an
         * object.
         */
        private boolean occupied;
        private String schedule;
        private String digest;
        /**
         * A long, so it can hold a large integer timestamp; the class does not fix its unit.
         */
        private long create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUsers() {
            return users;
        }

        public void setUsers(int users) {
            this.users = users;
        }

        public int getCurrent_amount() {
            return current_amount;
        }

        public void setCurrent_amount(int current_amount) {
            this.current_amount = current_amount;
        }

        public int getFull_amount() {
            return full_amount;
        }

        public void setFull_amount(int full_amount) {
            this.full_amount = full_amount;
        }

        public boolean isOccupied() {
            return occupied;
        }

        public void setOccupied(boolean occupied) {
            this.occupied = occupied;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
