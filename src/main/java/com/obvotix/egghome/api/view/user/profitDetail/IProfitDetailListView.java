/*
 * One callback delivering a plain list of ProfitDetail entries rather than a wrapped response.
 */
package com.obvotix.egghome.api.view.user.profitDetail;

import com.obvotix.egghome.api.response.model.ProfitDetail;

import java.util.List;

public interface IProfitDetailListView {
    void showList( List<ProfitDetail> resp);
}
