package com.obvotix.egghome.bean.bubble;

import com.obvotix.egghome.api.response.BaseResult;

/**
 * Reply to registering an uploaded video.
 */
public class BubbleUpLoadVideoResp extends BaseResult {

}
