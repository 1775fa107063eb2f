/*
 * Callback contract with three methods, each taking one response object: a DynamicNoticeBean, a
 * ProfitConfigResp and a BaseResult.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.ProfitConfigResp;

public interface IMainView {

    /**
     * Takes a DynamicNoticeBean, unlike IHomeView.showMessageNum, which takes a BaseResult.
     */
    void showMessageNum(DynamicNoticeBean notice);

    /**
     * 收益配置
     * @param resp
     */
    void showProfitConfig(ProfitConfigResp resp);

    /**
     * 上报后台
     * @param baseResult
     */
    void showReportTakeBackground(BaseResult baseResult);
}
