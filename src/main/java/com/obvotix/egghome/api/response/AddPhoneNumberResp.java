/*
 * Response body that adds one boolean to the BaseResult fields, read back through isEmptyPwd.
 */
package com.obvotix.egghome.api.response;

public class AddPhoneNumberResp extends BaseResult {

    private boolean emptyPwd;

    public boolean isEmptyPwd() {
        return emptyPwd;
    }

    public void setEmptyPwd(boolean emptyPwd) {
        this.emptyPwd = emptyPwd;
    }
}
