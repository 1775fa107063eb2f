/*
 * Callback contract for a LuckyBagResult and the BaseResult of a deactivation.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckyBagResult;

public interface LuckyBagView {
    void showLuckyBagInfo(LuckyBagResult resp);

    void deactivateLuckyBagResp(BaseResult baseResult);

}
