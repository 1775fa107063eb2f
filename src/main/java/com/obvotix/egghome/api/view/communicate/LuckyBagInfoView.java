/*
 * Callback contract for a LuckBagInfo plus BaseResult results for the open, send and activite
 * requests.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckBagInfo;

public interface LuckyBagInfoView {
    void showLuckyBag(LuckBagInfo luckyBag);

    void openLuckyBagResp(BaseResult baseResult);

    /**
     * Same signature as sendLuckyBagResp in SendToFriendView.
     */
    void sendLuckyBagResp(BaseResult baseResult);

    void activiteLuckyBagResp(BaseResult baseResult);

}
