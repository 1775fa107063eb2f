/*
 * Loads one page of profit detail entries for the current user. It passes the AppContext uuid,
 * with the caller's type, detailType and page, to the invite API's bonusList, then gives the
 * returned list to showList.
 */
package com.obvotix.egghome.api.presenter.user.profitDetail;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.model.ProfitDetail;
import com.obvotix.egghome.api.view.user.profitDetail.IProfitDetailListView;

import java.util.List;

public class ProfitDetailListPresenter extends BasePresenter<IProfitDetailListView> {
    public ProfitDetailListPresenter(IProfitDetailListView view) {
        super(view);
    }

    /**
     * Only a successful reply reaches the view; failures use BaseCallback's default handling.
     */
    public void getList(int type,int detailType,int page){
        addSubscription(ApiFactory.getInviteAPI().bonusList(AppContext.getUuid(),type,detailType, page), new BaseCallback<List<ProfitDetail>>() {
            @Override
            public void onNext(List<ProfitDetail> detailList) {
                mView.showList(detailList);
            }
        });
    }
}
