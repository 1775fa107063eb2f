/*
 * Binds an ILoginView to BasePresenter and adds no requests of its own. Its only step is passing
 * the view to the base constructor.
 */
package com.obvotix.egghome.api.presenter.user.login;

import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.login.ILoginView;

public class LoginPresenter extends BasePresenter<ILoginView> {
    public LoginPresenter(ILoginView view) {
        super(view);
    }

}
