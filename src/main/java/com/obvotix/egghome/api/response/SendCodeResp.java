package com.obvotix.egghome.api.response;

/**
 * Reply to a request for a verification code.
 */
public class SendCodeResp extends BaseResult {

}
