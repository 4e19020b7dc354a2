/*
 * Picks one fingerprint backend for the device and forwards identify, cancel and availability
 * calls to it. init() probes PieFingerprint, then MarshmallowFingerprint, then VendorFingerprint,
 * and stops at the first whose hardware is supported and which has enrolled fingerprints. The
 * exceptionListener and isCustomFingerprint values are read when init() builds the backends.
 * init() must run before startIdentify(), or activeFingerprint stays null and identification
 * silently does nothing.
 */
package com.melleno.android.lib.fingerprintidentify;

import android.content.Context;

import me.bakumon.moneykeeper.BaseFingerprint;
import me.bakumon.moneykeeper.MarshmallowFingerprint;
import me.bakumon.moneykeeper.PieFingerprint;
import me.bakumon.moneykeeper.VendorFingerprint;

public final class FingerprintIdentify {
    protected BaseFingerprint.ExceptionListener exceptionListener;
    /**
     * Holds the last probed backend whose hardware is supported, even if it has no enrolled
     * fingerprints, so a later supported probe overwrites an earlier one.
     */
    protected BaseFingerprint availableFingerprint; // 当前设备可使用的指纹识别对象
    /**
     * Set only when a backend has both supported hardware and enrolled fingerprints; null means no
     * usable backend was found.
     */
    protected BaseFingerprint activeFingerprint; // 当前设备已激活的可使用的指纹识别对象
    protected Context context;
    protected boolean isCustomFingerprint = false;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /**
     * 初始化指纹识别模块，判断硬件及手机指纹录入情况等
     */
    public final void init() {

        // 初始化自定义指纹识别
        BaseFingerprint fp = new PieFingerprint(context, exceptionListener, isCustomFingerprint);

        // 判断当前指纹硬件是否可用
        if (fp.isHardwareSupported()) {
            // 硬件可用的情况
            availableFingerprint = fp;
            if (fp.hasEnrolledFingerprints()) {
                // 手机已录入指纹
                activeFingerprint = fp;
                // Returning here makes the first fully usable backend win, so the later probes
                // never replace it.
                return;
            }
        }

        // 初始化 Android 6.0 原生指纹识别
        fp = new MarshmallowFingerprint(context, exceptionListener);
        // 判断当前设备指纹硬件是否可用
        if (fp.isHardwareSupported()) {
            // 原生硬件可用的情况
            availableFingerprint = fp;
            if (fp.hasEnrolledFingerprints()) {
                // 手机已录入指纹
                activeFingerprint = fp;
                return;
            }
        }

        // 初始化厂商指纹识别
        // 构建当前厂商指纹识别对象
        fp = new VendorFingerprint(context, exceptionListener);
        // 判断当前厂商指纹硬件是否可用
        if (fp.isHardwareSupported()) {
            // 厂商硬件可用的情况
            availableFingerprint = fp;
            // Last candidate, so no return is needed; if this check fails, activeFingerprint keeps
            // whatever value it already had.
            if (fp.hasEnrolledFingerprints()) {
                // 手机已录入指纹
                activeFingerprint = fp;
            }
        }
    }

    /**
     * 开始指纹识别
     *
     * @param listener 监听回调
     */
    public final void startIdentify(BaseFingerprint.IdentifyListener listener) {
        // Also covers a null activeFingerprint, for example when init() was never called or found
        // nothing usable.
        if (!isFingerprintEnable()) {
            return;
        }

        activeFingerprint.startIdentify(listener);
    }

    /**
     * 取消指纹识别
     */
    public final void cancelIdentify() {
        if (activeFingerprint != null) {
            activeFingerprint.cancelIdentify();
        }
    }

    /**
     * 判断当前设备指纹功能是否可用
     *
     * @return 可用状态
     */
    public final boolean isFingerprintEnable() {
        return activeFingerprint != null && activeFingerprint.isFingerprintEnable();
    }
}
