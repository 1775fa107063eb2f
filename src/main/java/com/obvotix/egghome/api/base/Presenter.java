/*
 * Presenter contract: attachView binds a view, detachView releases it.
 */
package com.obvotix.egghome.api.base;

public interface Presenter<V> {
	void attachView(V view);
	void detachView();
}
