package com.yanzhenjie.permission;

/**
 * <p>Save execution action.</p>
 */
public interface Action<T> {

    /**
     * Do something.
     *
     * @param data some data.
     */
    void execute(T data);

}
