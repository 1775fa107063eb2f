/*
 * Carries six boolean flags, each with a plain getter and setter and no other logic, so every flag
 * reads false until it is set.
 */
package com.obvotix.egghome.api.response.task;

public class TaskResult {
    /**
     * Field names use underscores and their accessors follow them, as in isFirst_flaunt; renaming
     * a field without its two accessors breaks the pairing.
     */
    private boolean first_flaunt;
    private boolean first_share;
    private boolean first_sign;
    /**
     * The name app_stroe is kept as written, and isApp_stroe and setApp_stroe match it exactly.
     */
    private boolean app_stroe;
    private boolean invite_code;
    /**
     * today_sign is a separate field from first_sign, so setting one leaves the other unchanged.
     */
    private boolean today_sign;

    public boolean isFirst_flaunt() {
        return first_flaunt;
    }

    public void setFirst_flaunt(boolean first_flaunt) {
        this.first_flaunt = first_flaunt;
    }

    public boolean isFirst_share() {
        return first_share;
    }

    public void setFirst_share(boolean first_share) {
        this.first_share = first_share;
    }

    public boolean isFirst_sign() {
        return first_sign;
    }

    public void setFirst_sign(boolean first_sign) {
        this.first_sign = first_sign;
    }

    public boolean isApp_stroe() {
        return app_stroe;
    }

    public void setApp_stroe(boolean app_stroe) {
        this.app_stroe = app_stroe;
    }

    public boolean isInvite_code() {
        return invite_code;
    }

    public void setInvite_code(boolean invite_code) {
        this.invite_code = invite_code;
    }

    public boolean isToday_sign() {
        return today_sign;
    }

    public void setToday_sign(boolean today_sign) {
        this.today_sign = today_sign;
    }
}
