/*
 * Fetches an image from the profit API and submits a user-entered value for checking, handing each
 * result to an ICheckView. getPicture decodes the raw response body into a Bitmap, while checkCode
 * passes the server's BaseResult straight through.
 */
package com.obvotix.egghome.api.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.ICheckView;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class CheckPresenter extends BasePresenter<ICheckView>{
    public CheckPresenter(ICheckView view) {
        super(view);
    }

    /**
     * Reads the body as a byte stream and decodes it in one pass; BitmapFactory returns null when
     * the bytes are not a decodable image, so showPicture has to cope with a null bitmap.
     */
    public void getPicture() {
        addSubscription(ApiFactory.getProfitAPI().getPicture(), new BaseCallback<ResponseBody>() {
            @Override
            public void onNext(ResponseBody resp) {
                InputStream inputStream = resp.byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                mView.showPicture(bitmap);
            }
        });
    }

    public void checkCode(String num) {
        addSubscription(ApiFactory.getProfitAPI().checkCode(num), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showCheck(resp);
            }
        });
    }
}
