/*
 * Callback contract that takes a list of ExchangeResp and a BaseResult.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ExchangeResp;

import java.util.List;

public interface ExchangeView {
    /**
     * BagMarketInfo starts with a capital letter, unlike the other methods, and implementers must
     * use that exact name.
     */
    void BagMarketInfo(List<ExchangeResp> list);

    void exchangeBagResp(BaseResult baseResult);

}
