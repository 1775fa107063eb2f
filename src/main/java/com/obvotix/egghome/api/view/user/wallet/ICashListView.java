/*
 * Single callback through which a cash list response reaches its screen.
 */
package com.obvotix.egghome.api.view.user.wallet;

import com.obvotix.egghome.api.response.CashListResp;

public interface ICashListView {
    void showCashList(CashListResp resp);
}
