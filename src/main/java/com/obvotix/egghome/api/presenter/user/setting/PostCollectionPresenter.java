/*
 * Lists and removes the current user's saved posts through the collection API, with both calls
 * keyed by the AppContext uuid. getCollectionList reports either a page or an error to the view.
 * delete sends a batch of post codes and reports the BaseResult.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CollectionListResp;
import com.obvotix.egghome.api.view.user.setting.IPostCollectionView;

import java.util.List;

public class PostCollectionPresenter extends BasePresenter<IPostCollectionView> {
    public PostCollectionPresenter(IPostCollectionView view) {
        super(view);
    }

    /**
     * A failed page load calls showCollectionListError rather than relying on BaseCallback's
     * default.
     */
    public void getCollectionList(int page){
        addSubscription(ApiFactory.getCollectionAPI().list(AppContext.getUuid(), page), new BaseCallback<CollectionListResp>() {
            @Override
            public void onNext(CollectionListResp resp) {
                mView.showCollectionList(resp);
            }

            @Override
            public void onError(Throwable e) {
                mView.showCollectionListError();
            }
        });
    }

    /**
     * Unlike PostUserHistoryPresenter.delete, this method has no null or empty guard, so the list
     * is sent to the server whatever its size.
     */
    public void delete(List<String> postCodes){
        addSubscription(ApiFactory.getCollectionAPI().delete(AppContext.getUuid(), postCodes), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showDeleteCollection(result);
            }
        });
    }
}
