package com.google.android.gms.tasks;

/**
 * Stand-in for gms Tasks' completion callback.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
