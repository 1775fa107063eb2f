/*
 * Callbacks delivering a RealNameResp when a record is read and a BaseResult when one is added.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.RealNameResp;

public interface IRealNameView {
    void showRealName(RealNameResp data);
    void showAddWxRealName(BaseResult data);
}
