/*
 * A view that receives its presenter through setPresenter.
 */
package com.obvotix.egghome.api.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
