/*
 * Lets the caller show its own explanation, then continue through the RequestExecutor.
 */
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * <p>User-defined prompt.</p>
 */
public interface Rationale<T> {

    void showRationale(Context context, RequestExecutor executor);

}
