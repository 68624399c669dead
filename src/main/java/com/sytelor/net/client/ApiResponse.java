/*
 * Adapts an RxJava Observer to three callbacks. Each emitted value goes to onReqSuccess, an error
 * passes only its possibly null message to onReqFailed, and normal completion calls onReqComplete,
 * which therefore never runs after a failure.
 */
package com.sytelor.net.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiResponse<T> implements Observer<T> {

    public abstract void onReqSuccess(T result);

    public abstract void onReqFailed(String errorMsg);

    public abstract void onReqComplete();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T result) {
        onReqSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        onReqFailed(e.getMessage());
    }

    @Override
    public void onComplete() {
        onReqComplete();
    }
}
