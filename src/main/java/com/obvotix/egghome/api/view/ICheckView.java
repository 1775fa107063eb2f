/*
 * Callback contract with two methods: one receives a Bitmap image, the other a BaseResult.
 */
package com.obvotix.egghome.api.view;

import android.graphics.Bitmap;

import com.obvotix.egghome.api.response.BaseResult;

public interface ICheckView {
    /**
     * 验证码
     *
     * @param bitmap
     */
    void showPicture(Bitmap bitmap);

    /**
     * 验证结果
     *
     * @param baseResult
     */
    void showCheck(BaseResult baseResult);
}
