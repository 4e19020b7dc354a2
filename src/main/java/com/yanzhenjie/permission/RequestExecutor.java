package com.yanzhenjie.permission;

/**
 * <p>The pending permission request that a {@link Rationale} is shown for.</p>
 */
public interface RequestExecutor {
}
