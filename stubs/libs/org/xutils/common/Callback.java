// Stand-in for xUtils3 (org.xutils), which no registry serves: the callbacks of a request.
package org.xutils.common;

public interface Callback {

    /**
     * Called on the main thread: onSuccess or onError (isOnCallback true when onSuccess itself
     * threw), then always onFinished.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * Also told when the request is queued, when it starts and how far a download has come.
     */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
