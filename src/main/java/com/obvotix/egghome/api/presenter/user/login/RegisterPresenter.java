/*
 * Binds an IRegisterView to BasePresenter and adds no requests of its own. Its only step is
 * passing the view to the base constructor.
 */
package com.obvotix.egghome.api.presenter.user.login;

import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.login.IRegisterView;

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    public RegisterPresenter(IRegisterView view) {
        super(view);
    }

}
