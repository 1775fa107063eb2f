/*
 * Callbacks delivering a UserInfoResp for showing profit and a BaseResult for the save action.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserInfoResp;

public interface IAlipayView {

    void showProfit(UserInfoResp data);

    void showSaveAlipay(BaseResult data);
}
