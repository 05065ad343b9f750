// Stand-in for Google Play services' Task (com.google.android.gms.tasks): a task that is complete when it is
// handed out, with its result or its failure, and the members this app calls.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /**
     * Play services' tasks come from a TaskCompletionSource or from Tasks; this stub's tasks are
     * finished when built and never change.
     */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** As Play services does without an executor, the listener runs on the main thread. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /** Hands the result to the listener on the executor; a failed task never calls it. */
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
        return this;
    }
}
