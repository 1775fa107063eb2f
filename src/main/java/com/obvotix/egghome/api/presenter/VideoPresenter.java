/*
 * Loads the video post categories through videoList, rather than the list call that HomePresenter
 * uses, and passes the list unchanged to IVideoView.showCategory.
 */
package com.obvotix.egghome.api.presenter;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.api.view.IVideoView;

import java.util.List;

public class VideoPresenter extends BasePresenter<IVideoView>{
    public VideoPresenter(IVideoView view) {
        super(view);
    }

    /**
     * The list is forwarded as received, without filtering or sorting.
     */
    public void getCategory() {
        addSubscription(ApiFactory.getAppCategoryAPI().videoList(), new BaseCallback<List<PostCategory>>() {
            @Override
            public void onNext(List<PostCategory> postCategories) {
                mView.showCategory(postCategories);
            }
        });
    }
}
