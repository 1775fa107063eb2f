/*
 * Adds a presenter to BaseActivity; subclasses that override beforeSetupViews must call super, or
 * the presenter is never made.
 */
package com.obvotix.egghome.ui.base;

import com.obvotix.egghome.api.base.BasePresenter;

/**
 * Screen with a presenter: createPresenter runs before setupViews, the presenter is attached to
 * this screen and detached when it is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void beforeSetupViews() {
        presenter = createPresenter();
        // createPresenter may return null; presenter then stays null and subclasses must check it
        // before use.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
