/*
 * Holds a success flag and a list of ListBean entries. Each ListBean carries ids, a state string,
 * a reward, a nested UsersBean, and two time objects, OpenTimeBean and CreateTimeBean. The two
 * time classes share the same eleven fields: ten strings plus a long time. Nothing here formats or
 * converts these values; each string is stored and returned as set, so the strings and the long
 * can disagree if they are set separately.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

public class PackagerResp {

    /**
     * Defaults to false, so an object built without a call to setSuccess reads as not successful.
     */
    private boolean success;
    /**
     * Null until set, and the getter returns the stored list itself, so edits through it change
     * this object.
     */
    private List<ListBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type, so entries can be built without an outer PackagerResp instance.
     */
    public static class ListBean {

        /**
         * Either time object may be null on its own, so check before reading through it, as in
         * getOpen_time().getTime().
         */
        private OpenTimeBean open_time;
        private CreateTimeBean create_time;
        /**
         * id, reward and master are long and start at 0; this class fixes no unit for reward.
         */
        private long id;
        /**
         * Free text; no set of allowed values is enforced here.
         */
        private String state;
        private long reward;
        /**
         * Null until set; it holds only a nickname and a portrait.
         */
        private UsersBean users;
        /**
         * A plain long, kept apart from the users object.
         */
        private long master;

        public long getReward() {
            return reward;
        }

        public void setReward(long reward) {
            this.reward = reward;
        }

        public CreateTimeBean getCreate_time() {
            return create_time;
        }

        public void setCreate_time(CreateTimeBean create_time) {
            this.create_time = create_time;
        }

        public OpenTimeBean getOpen_time() {
            return open_time;
        }

        public void setOpen_time(OpenTimeBean open_time) {
            this.open_time = open_time;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public long getMaster() {
            return master;
        }

        public void setMaster(long master) {
            this.master = master;
        }

        /**
         * Has the same fields and accessors as CreateTimeBean but is a distinct type, so one
         * cannot be assigned to the other, and a field added to one class does not appear in the
         * other.
         */
        public static class OpenTimeBean {

            /**
             * Ten independent strings; none is computed from time or from another field, so each
             * holds only what its setter was given.
             */
            private String full;
            private String hhmm;
            private String def;
            private String sim;
            private String md;
            private String yyMMddHHmm;
            private String ddMMyy;
            private String yyyy_mm_dd;
            private String mmdd;
            private String yyyy;
            /**
             * The numeric value, stored apart from the strings and 0 when unset.
             */
            private long time;

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public String getDef() {
                return def;
            }

            public void setDef(String def) {
                this.def = def;
            }

            /**
             * Accessor names capitalize only the first letter of the field, so yyMMddHHmm becomes
             * getYyMMddHHmm and yyyy_mm_dd becomes getYyyy_mm_dd.
             */
            public String getYyMMddHHmm() {
                return yyMMddHHmm;
            }

            public void setYyMMddHHmm(String yyMMddHHmm) {
                this.yyMMddHHmm = yyMMddHHmm;
            }

            public String getSim() {
                return sim;
            }

            public void setSim(String sim) {
                this.sim = sim;
            }

            public String getFull() {
                return full;
            }

            public void setFull(String full) {
                this.full = full;
            }

            public String getHhmm() {
                return hhmm;
            }

            public void setHhmm(String hhmm) {
                this.hhmm = hhmm;
            }

            public String getDdMMyy() {
                return ddMMyy;
            }

            public void setDdMMyy(String ddMMyy) {
                this.ddMMyy = ddMMyy;
            }

            public String getYyyy_mm_dd() {
                return yyyy_mm_dd;
            }

            public void setYyyy_mm_dd(String yyyy_mm_dd) {
                this.yyyy_mm_dd = yyyy_mm_dd;
            }

            public String getMmdd() {
                return mmdd;
            }

            public void setMmdd(String mmdd) {
                this.mmdd = mmdd;
            }

            public String getYyyy() {
                return yyyy;
            }

            public void setYyyy(String yyyy) {
                this.yyyy = yyyy;
            }

            public String getMd() {
                return md;
            }

            public void setMd(String md) {
                this.md = md;
            }
        }

        /**
         * Has the same fields and accessors as OpenTimeBean, written out again rather than shared,
         * so an edit to one class does not carry over to the other.
         */
        public static class CreateTimeBean {

            private String full;
            private String hhmm;
            private String def;
            private String sim;
            private String md;
            private String yyMMddHHmm;
            private String ddMMyy;
            private String yyyy_mm_dd;
            private String mmdd;
            private String yyyy;
            /**
             * Reads 0 when unset, so callers can tell it apart from a real value only by treating
             * 0 as absent.
             */
            private long time;

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public String getDef() {
                return def;
            }

            public void setDef(String def) {
                this.def = def;
            }

            public String getYyMMddHHmm() {
                return yyMMddHHmm;
            }

            public void setYyMMddHHmm(String yyMMddHHmm) {
                this.yyMMddHHmm = yyMMddHHmm;
            }

            public String getSim() {
                return sim;
            }

            public void setSim(String sim) {
                this.sim = sim;
            }

            public String getFull() {
                return full;
            }

            public void setFull(String full) {
                this.full = full;
            }

            public String getHhmm() {
                return hhmm;
            }

            public void setHhmm(String hhmm) {
                this.hhmm = hhmm;
            }

            public String getDdMMyy() {
                return ddMMyy;
            }

            public void setDdMMyy(String ddMMyy) {
                this.ddMMyy = ddMMyy;
            }

            public String getYyyy_mm_dd() {
                return yyyy_mm_dd;
            }

            public void setYyyy_mm_dd(String yyyy_mm_dd) {
                this.yyyy_mm_dd = yyyy_mm_dd;
            }

            public String getMmdd() {
                return mmdd;
            }

            public void setMmdd(String mmdd) {
                this.mmdd = mmdd;
            }

            public String getYyyy() {
                return yyyy;
            }

            public void setYyyy(String yyyy) {
                this.yyyy = yyyy;
            }

            public String getMd() {
                return md;
            }

            public void setMd(String md) {
                this.md = md;
            }
        }

        /**
         * Static nested holder; both strings stay null until their setters are called.
         */
        public static class UsersBean {

            private String nickname;
            private String portrait;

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
    }
}
