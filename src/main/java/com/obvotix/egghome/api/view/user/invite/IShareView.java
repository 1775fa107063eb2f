/*
 * One callback delivering a ShareResp to the implementer.
 */
package com.obvotix.egghome.api.view.user.invite;

import com.obvotix.egghome.api.response.ShareResp;

public interface IShareView {
    void showShareData(ShareResp data);
}
