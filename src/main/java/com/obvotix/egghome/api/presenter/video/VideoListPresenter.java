/*
 * Serves a paged video list: it loads pages by category, sends likes and unlikes, records
 * preference and claims share profit. Each is one ApiFactory request whose successful reply goes
 * to IVideoListView. Values the server does not need, such as load type and list position, are
 * captured by the callbacks and returned with the reply.
 */
package com.obvotix.egghome.api.presenter.video;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.video.IVideoListView;

public class VideoListPresenter extends BasePresenter<IVideoListView> {

    public VideoListPresenter(IVideoListView iView) {
        super(iView);
    }

    //获取视频列表
    public void getVideoList(int page, int categoryId, final int type) {
        // type is not part of the request. It is echoed to showVideoList with the page so the view
        // can choose how to merge it.
        addSubscription(ApiFactory.getArticleAPI().getVideos(page, categoryId), new BaseCallback<PostList>() {
            @Override
            public void onNext(PostList postList) {
                    mView.showVideoList(postList,type);
            }
        });
    }

    //视频点赞
    public void clickZan(String code, String ac, final int position) {
        // ac is forwarded to postLike unchanged. Nickname and avatar come from AppContext.user,
        // which must be set. The reply goes to showZan, the same view method articleZan uses.
        addSubscription(ApiFactory.getPostLikeAPI().postLike(code, AppContext.getUuid(), ac, AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                            mView.showZan(baseResult, position);
                    }
                });
    }

    public void getPreference(String id) {
        // Fire-and-forget: the preference request is sent and its reply ignored.
        addSubscription(ApiFactory.getProfitAPI().getPreference(id),
                new BaseCallback() {
                    @Override
                    public void onNext(Object o) {
                        // 无需处理返回结果
                    }
                });
    }

    /**
     * 分享得嗨豆
     */
    public void getProfit(String code) {
        // Claims the share profit for code. Same request and view method name as
        // VideoDetailPresenter.getProfit.
        addSubscription(ApiFactory.getProfitAPI().addShareProfit(code), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult profitResp) {
                    mView.showProfit(profitResp);
            }
        });
    }

    public void articleZan(String articleId, final int position){
        // Sends only articleId through TaskAPI. Its success path shares showZan with clickZan, so
        // the view cannot tell which of the two requests produced a given result.
        addSubscription(ApiFactory.getTaskAPI().articleZan(articleId), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                    mView.showZan(resp, position);

            }
        });
    }

    public void articleCancleZan(String articleId, final int position){
        // Undo counterpart of articleZan, reported through showCancleZan with the same captured
        // position.
        addSubscription(ApiFactory.getTaskAPI().articleCancleZan(articleId), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showCancleZan(resp, position);

            }
        });
    }
}
