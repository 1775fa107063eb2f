/*
 * One callback delivering the BaseResult of a signature update.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;

public interface IOwnSignView {
    void showSignatureResult(BaseResult resp);
}
