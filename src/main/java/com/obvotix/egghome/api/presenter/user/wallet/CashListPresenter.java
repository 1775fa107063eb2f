/*
 * Loads the cash list one page at a time for the AppContext uuid and passes each page response to
 * showCashList.
 */
package com.obvotix.egghome.api.presenter.user.wallet;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.CashListResp;
import com.obvotix.egghome.api.view.user.wallet.ICashListView;

public class CashListPresenter extends BasePresenter<ICashListView>{
    public CashListPresenter(ICashListView iView) {
        super(iView);
    }

    /**
     * page is forwarded as given. Each call delivers only its own page, so appending to or
     * replacing earlier pages is left to the view.
     */
    public void getCashList(int page){
        addSubscription(ApiFactory.getCashAPI().list(page, AppContext.getUuid()), new BaseCallback<CashListResp>() {
            @Override
            public void onNext(CashListResp resp) {
                mView.showCashList(resp);
            }
        });
    }
}
