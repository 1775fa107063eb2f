/*
 * Fetches pages of bubble items and likes or unlikes them through the task API, forwarding each
 * response to BubbleListView. The three fetch methods differ only in their filter: none, a type
 * string, or a topic id. All three deliver through showAllBubbleData with the caller's loadType,
 * so the view handles every source the same way. Like and unlike are separate requests keyed by
 * post code, each with its own view method, and no user id is passed from this class.
 */
package com.obvotix.egghome.api.presenter.bubble;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.bubble.BubbleListView;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;

public class BubbleListPresenter extends BasePresenter<BubbleListView> {
    public BubbleListPresenter(BubbleListView mView) {
        super(mView);
    }

    //获取全部的气泡信息
    public void getAllBubbleData(int page, final int loadType) {
        // loadType never reaches the server; it is captured and returned with the page so the view
        // can decide how to merge it.
        addSubscription(
                ApiFactory.getTaskAPI().getAllBubbleData(page),
                new BaseCallback<BubbleAllResp>() {
                    @Override
                    public void onNext(BubbleAllResp response) {
                        mView.showAllBubbleData(response, loadType);
                    }
                }
        );
    }
    //根据分类获取气泡信息
    public void getTypeBubbleData(String type,int page, final int loadType) {
        addSubscription(
                ApiFactory.getTaskAPI().getTypeBubbleData(type,page),
                new BaseCallback<BubbleAllResp>() {
                    @Override
                    public void onNext(BubbleAllResp response) {
                        mView.showAllBubbleData(response, loadType);
                    }
                }
        );
    }

    //根据topicId获取气泡信息
    public void getTopicBubbleData(int topicId,int page, final int loadType) {
        // topicId narrows the page to one topic, and the result type and view method match
        // getAllBubbleData.
        addSubscription(
                ApiFactory.getTaskAPI().getTopicBubbleData(topicId,page),
                new BaseCallback<BubbleAllResp>() {
                    @Override
                    public void onNext(BubbleAllResp response) {
                        mView.showAllBubbleData(response, loadType);
                    }
                }
        );
    }
    //气泡点赞
    public void bubbleZan(String postcode) {
        // Liking and unliking are two separate endpoints rather than one toggle, so the caller
        // must know the current state to pick the right method.
        addSubscription(
                ApiFactory.getTaskAPI().bubbleZan(postcode),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.showBubbleZan(response);
                    }
                }
        );
    }
    //气泡取消点赞
    public void bubbleCancleZan(String postcode) {
        addSubscription(
                ApiFactory.getTaskAPI().bubbleCancleZan(postcode),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.showBubbleCancleZan(response);
                    }
                }
        );
    }
}
