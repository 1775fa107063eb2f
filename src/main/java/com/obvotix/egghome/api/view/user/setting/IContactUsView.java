/*
 * One callback delivering a ContachResp to the implementer.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.ContachResp;

public interface IContactUsView {
    void showContach(ContachResp data);
}
