package com.yanzhenjie.permission;

/**
 * <p>Permission request.</p>
 */
public interface Request {

    /**
     * Set the cancel callback,
     */
    Request onCancel(Callback cancel);

    void start();


    /**
     * Takes no arguments and returns nothing; onCancel uses it.
     */
    interface Callback {
        void run();
    }
}
