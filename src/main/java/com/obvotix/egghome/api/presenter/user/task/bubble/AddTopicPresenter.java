/*
 * Wraps seven task API requests: uploading an image or a video, saving a drift from text fields,
 * fetching a drift, removing a file by uuid, submitting, and fetching a warning. Each method
 * issues one request and hands its result to its own view callback. No results are combined or
 * cached here, so any sequencing between uploads, saveDrift and submit is up to the caller.
 */
package com.obvotix.egghome.api.presenter.user.task.bubble;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.task.bubble.AddTopicView;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadImgResp;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadVideoResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.WarningBean;

public class AddTopicPresenter extends BasePresenter<AddTopicView> {

    public AddTopicPresenter(AddTopicView iView) {
        super(iView);
    }

    /**
     * The file path, content, width, height and lengthLong are forwarded unvalidated, in the same
     * order as the API call.
     */
    public void upLoadImg(String filePath,String content, int width, int height, long lengthLong) {
        addSubscription(ApiFactory.getTaskAPI().upLoadImg(filePath,content,width,height,lengthLong), new BaseCallback<BubbleUpLoadImgResp>() {
            @Override
            public void onNext(BubbleUpLoadImgResp result) {
                mView.showUpLoadImgResp(result);
            }
        });
    }
    /**
     * Same as upLoadImg, with an extra duration argument placed before width and height. Because
     * all three are int, swapping them would still compile but would send each value in another's
     * place.
     */
    public void upLoadVideo(String filePath, String content, int duration, int width, int height, long lengthLong) {
        addSubscription(ApiFactory.getTaskAPI().upLoadVideo(filePath,content,duration,width,height,lengthLong), new BaseCallback<BubbleUpLoadVideoResp>() {
            @Override
            public void onNext(BubbleUpLoadVideoResp result) {
                mView.showUpLoadVideoResp(result);
            }
        });
    }

    public void submit(){
        addSubscription(ApiFactory.getTaskAPI().submit(), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSubmitResult(result);
            }
        });
    }
    /**
     * All five strings are positional and of the same type, so their order must match the API's
     * saveDrift parameters exactly. Nothing here checks for null or empty values.
     */
    public void saveDrift(String images,String videos,String music,String letter,String title) {
        addSubscription(ApiFactory.getTaskAPI().saveDrift(images,videos,music,letter,title), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSaveDriftResp(result);
            }
        });
    }

    public void getDrift() {
        addSubscription(ApiFactory.getTaskAPI().getDrift(), new BaseCallback<GetDriftResult>() {
            @Override
            public void onNext(GetDriftResult result) {
                mView.showDriftResp(result);
            }
        });
    }

    /**
     * The uuid naming the file to remove is sent as is. The result goes to showRemoveFileResp,
     * which is kept separate from the save and submit callbacks.
     */
    public void removeFile(String uuid){
        addSubscription(ApiFactory.getTaskAPI().removeFile(uuid), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showRemoveFileResp(result);
            }
        });
    }

    /**
     * Takes no arguments, and the WarningBean result is handed to showWarnningResp unchanged.
     */
    public void getWarnning(){
        addSubscription(ApiFactory.getTaskAPI().getWarnning(), new BaseCallback<WarningBean>() {
            @Override
            public void onNext(WarningBean result) {
                mView.showWarnningResp(result);
            }
        });
    }

}
