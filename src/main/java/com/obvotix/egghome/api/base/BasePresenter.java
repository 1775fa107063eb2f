/*
 * Runs each request on the io scheduler and delivers its results on the main thread, keeping the
 * subscription in one composite. detachView clears the view and cancels them all, so no callback
 * reaches a view that is gone. A new composite is made on the next request.
 */
package com.obvotix.egghome.api.base;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the view and the running requests, which run on the io scheduler, reply on
 * the main thread and are cancelled when the view detaches.
 */
public class BasePresenter<V> implements Presenter<V> {

    protected V mView;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(V view) {
        attachView(view);
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // The view is cleared first; cancelling afterwards means pending callbacks are never
        // delivered to it.
        onUnsubscribe();
    }

    /**
     * Cancels every request still running; their callbacks are not called afterwards.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // An unsubscribed CompositeSubscription unsubscribes anything added later, so it is
        // discarded and addSubscription creates a fresh one.
        mCompositeSubscription = null;
    }

    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // subscribeOn sends the network work to the io scheduler, and observeOn brings onNext and
        // onError back to the main thread, where views may be touched.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
