/*
 * Loads the feedback question thread and sends text or image messages to it, tagging each request
 * with AppContext.getUuid(). Both send methods keep the QuesitionMessage they were given and
 * return it to the view on success and on error. This lets the view match each reply or failure to
 * the message it is showing. The image path reads a local file location from the message content
 * and uploads that file as a multipart part.
 */
package com.obvotix.egghome.api.presenter.user.feedback;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.AddQuesitionResp;
import com.obvotix.egghome.api.response.QuesitionMessageResp;
import com.obvotix.egghome.api.view.user.feedback.IFeedbackView;
import com.obvotix.egghome.bean.QuesitionMessage;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {
    public FeedbackPresenter(IFeedbackView view) {
        super(view);
    }

    /**
     * type is not sent to the server. It is captured and returned with the response so the view
     * can tell which load the response belongs to.
     */
    public void getQuestionList(int page, final int type) {
        BaseCallback<QuesitionMessageResp> subscriber = new BaseCallback<QuesitionMessageResp>() {
            @Override
            public void onNext(QuesitionMessageResp resp) {
                mView.showQuestionList(resp,type);
            }
        };
        addSubscription(ApiFactory.getQuestionAPI().list(AppContext.getUuid(),page), subscriber);
    }

    public void sendTextMessage(final QuesitionMessage message){
        BaseCallback<AddQuesitionResp> subscriber = new BaseCallback<AddQuesitionResp>() {
            @Override
            public void onError(Throwable throwable) {
                // super.onError runs before the view is told, so the base error handling still
                // happens.
                super.onError(throwable);
                mView.showSendTextMessageError(message);
            }

            @Override
            public void onNext(AddQuesitionResp resp) {
                mView.showSendTextMessage(resp,message);
            }
        };
        // The message's content string is sent as the question text.
        addSubscription(ApiFactory.getQuestionAPI().add(AppContext.getUuid(),message.getMessage().getContext()), subscriber);
    }

    public void sendImageMessage(final QuesitionMessage message){
        // For image messages the content holds a file path rather than text.
        File file = new File(message.getMessage().getContext());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes under the form field pic, named after the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("pic", file.getName(), requestFile);
        BaseCallback<AddQuesitionResp> subscriber = new BaseCallback<AddQuesitionResp>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The original message object is passed back so the view can mark that exact entry
                // as failed.
                mView.showSendImageMessageError(message);
            }

            @Override
            public void onNext(AddQuesitionResp resp) {
                mView.showSendImageMessage(resp,message);
            }
        };
        addSubscription(ApiFactory.getQuestionAPI().upimg(AppContext.getUuid(),body), subscriber);
    }


}
