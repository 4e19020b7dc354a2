/*
 * Wraps an ad view whose class, com.obdabex.sdk.core.AdView, is obtained at runtime through
 * AdClassLoader and driven only by reflection. The constructor loads the class, builds a JSON
 * config and adds an instance of it as a full-size child; setListener, setBannerTime and
 * invokeCore then call methods on that child. Events come back as Messages to a MessageCallback,
 * which turns them into AdListener calls. The static fields (loaded class, black list, load count,
 * permission flag) are shared by all instances, so preLoad and setBlackList affect every view made
 * afterwards.
 */
package com.obdabex.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.bakumon.moneykeeper.AdClassLoader;
import me.bakumon.moneykeeper.AdConfig;
import me.bakumon.moneykeeper.AdLog;

import org.json.JSONObject;

public final class AdView extends RelativeLayout {

  /**
   * Null when the constructor was given null; showInterstitial checks it.
   */
  AdSize adSize;

  /**
   * Raised only by preLoad when a class loader already exists and sent as loadTimes, so the first
   * such call sends 1.
   */
  private static int loadCount = 0;
  /**
   * Passed into every AdClassLoader.loadClass call and overwritten with its result; setBannerTime
   * does nothing while it is null.
   */
  private static Class<?> adClass;
  private static List<String> blackList;
  /**
   * Request code sent with the combined permission request.
   */
  private static int readPhoneStateRequestCode = 100;
  private static int coarseLocationRequestCode = 100;
  private static int storageRequestCode = 100;
  /**
   * Set before any check, so the permission prompt is attempted at most once while this class
   * stays loaded, even if a check throws.
   */
  private static boolean permissionsRequested;

  private ViewGroup adContainer;

  /**
   * Last MessageCallback handed to the loaded view: the constructor makes one without a listener
   * for AdVancedApiAds, and setListener replaces it.
   */
  private Handler.Callback callback;

  /**
   * Lets showInterstitial run its work on the main thread whatever thread calls it.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  // 预加载
  public static void preLoad(Context context) {
    // With no class loader yet, loading runs on a new maximum-priority thread; join(10) waits at
    // most 10 ms, so the caller is not held for the whole load.
    if (AdClassLoader.instance == null) {
      Thread thread = new Thread(new PreLoadTask(context));
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();
      try {
        thread.join(10);
      } catch (Exception e) {
        AdLog.logError(e);
      }
    } else {
      // Otherwise the count goes up and loading runs on the calling thread.
      loadCount += 1;
      doPreLoad(context, loadCount);
    }
  }

  /**
   * 设置黑名单
   *
   * @param _blackList 黑名单
   */
  public static void setBlackList(List<String> _blackList) {
    blackList = _blackList;
  }

  static void doPreLoad(Context pContext, int currentLoadCount) {
    try {
      try {
        // The cast throws when pContext is not an Activity; the Throwable is swallowed so
        // preloading goes on without asking for permissions.
        requestPermissions((Activity) pContext);
      } catch (Throwable t) {
      }
      JSONObject obj = new JSONObject();
      obj.put("shellV", 2.2);
      obj.put("appSid", "");
      obj.put("loadTimes", currentLoadCount);
      adClass = AdClassLoader.loadClass(pContext, adClass, "com.obdabex.sdk.core.AdView");
      // The black list is pushed to the loaded class only once setBlackList has given one.
      if (blackList != null) {
        Method method = adClass.getDeclaredMethod("setBlackList", List.class);
        method.setAccessible(true);
        method.invoke(null, blackList);
      }
      Method setChannel = adClass.getDeclaredMethod("setChannel", String.class);
      setChannel.setAccessible(true);
      setChannel.invoke(null, AdConfig.channel);
      Method method = adClass.getDeclaredMethod("onPreLoad", Context.class, JSONObject.class);
      method.invoke(null, pContext, obj);
      AdLog.log("shell", "AdView.onPreloaded ");
    } catch (Exception e) {
      AdLog.logError(e);
    }
  }

  /**
   * 初始化广告View对象
   *
   * @param context 上下文对象
   * @param adSize 广告尺寸
   * @param apId 广告位 id
   */
  public AdView(Context context, AdSize adSize, String apId) {
    super(context);
    // A null adSize only shows a toast; getValue below then throws inside the try, so no child
    // view is added.
    if (adSize == null) {
      Toast.makeText(context, "\u8bf7\u586b\u5199adSize", Toast.LENGTH_SHORT).show();
    }
    this.adSize = adSize;
    try {
      int valueSize = adSize.getValue();
      JSONObject obj = new JSONObject();
      obj.put("adSize", valueSize);
      obj.put("shellV", 2.2);
      obj.put("adNumber", 1);
      // An empty apId leaves adid out of the config; a null apId throws here and is caught below,
      // again leaving no child.
      if (!apId.equals("")){
        obj.put("adid", apId);
      }
      // For the advanced type, advancedSize repeats its code, -1.
      if (AdSize.AdVancedApiAds == adSize) {
        obj.put("advancedSize", adSize.getValue());
      }
      adClass = AdClassLoader.loadClass(context, adClass, "com.obdabex.sdk.core.AdView");
      if (blackList != null) {
        Method method = adClass.getDeclaredMethod("setBlackList", List.class);
        method.setAccessible(true);
        method.invoke(null, blackList);
      }
      // Every type but AdVancedApiAds uses the two-argument constructor; the advanced type takes a
      // Handler.Callback at construction instead.
      if (adSize != AdSize.AdVancedApiAds) {
        final Constructor<?> constructor =
            adClass.getConstructor(new Class[] {Context.class, JSONObject.class});
        adContainer = (ViewGroup) constructor.newInstance(context, obj);
        // The loaded view fills this layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(adContainer, params);
        AdLog.log("initAdView:" + adClass + adContainer);
      } else {
        final Constructor<?> constructor =
            adClass.getConstructor(
                new Class[] {Context.class, JSONObject.class, Handler.Callback.class});
        // Made before any listener exists, so event handling that reaches the listener throws
        // inside handleMessage and is only logged until setListener replaces it.
        callback = new MessageCallback(null, this);
        adContainer = (ViewGroup) constructor.newInstance(context, obj, callback);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(adContainer, params);
        AdLog.log("initAdView AdVancedApiAds:" + adClass + adContainer);
      }
    } catch (Exception e) {
      AdLog.logError(e);
    }
  }

  /**
   * Reflective call on the loaded view; it is skipped before the class is loaded and any failure
   * is ignored.
   */
  public final void setBannerTime(int time) {
    if (adClass != null) {
      try {
        Method method = adClass.getDeclaredMethod("setBannerTime", int.class);
        method.invoke(adContainer, time);
      } catch (Exception e) {
      }
    }
  }

  private static void requestPermissions(Activity activity) {
    try {
      // Runtime permissions exist only from API 23 (M); on older versions nothing is asked.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!permissionsRequested) {
          permissionsRequested = true;
          PackageManager packageManager = activity.getPackageManager();
          String str = activity.getPackageName();
          List<String> missing = new ArrayList<>();
          int permission =
              packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, str);
          // The missing permissions are asked for in one request with code 100: a request made
          // while another is pending would be dropped.
          if (permission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_PHONE_STATE);
          }
          permission =
              packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, str);
          if (permission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          }
          permission =
              packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, str);
          if (permission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
          }
          // Nothing is requested when all three permissions are already granted.
          if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(
                activity, missing.toArray(new String[0]), readPhoneStateRequestCode);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Looks up a public setListener(Handler.Callback) on the loaded class and hands it a new
   * MessageCallback; any failure, including a class not yet loaded, is silently dropped.
   */
  public final void setListener(final AdListener adListener) {
    try {
      AdLog.log("AdView.setListener", adListener);
      Method method = adClass.getMethod("setListener", Handler.Callback.class);
      callback = new MessageCallback(adListener, this);
      method.invoke(adContainer, callback);
    } catch (Exception e) {
    }
  }

  /**
   * 显示插屏广告，仅插屏类型可调用
   */
  public final void showInterstitial() {
    // Any type other than Interstitial prints an error and ends the whole process with exit code
    // -1 instead of returning.
    if (adSize != AdSize.Interstitial) {
      System.err.println("\u63d2\u5c4f\u7c7b\u578b\u624d\u53ef\u8c03\u7528\u8be5\u65b9\u6cd5\uff01");
      System.exit(-1);
    }
      // The show work is posted to the main looper rather than run on the caller's thread.
      Runnable runnable = new ShowTask(this);
      mainHandler.post(runnable);
  }

  final void invokeCore(JSONObject input) {
    try {
      // The class is loaded here if no constructor or preload has done it, then input goes to the
      // loaded view's invokeNonStatic along with this view's context.
      adClass = AdClassLoader.loadClass(getContext(), adClass, "com.obdabex.sdk.core.AdView");
      final Method method =
          adClass.getMethod("invokeNonStatic", new Class[] {Context.class, JSONObject.class});
      method.invoke(adContainer, getContext(), input);
      AdLog.log("invokeNonStatic:" + input);
    } catch (Exception e) {
      AdLog.log("invokeNonStatic:", e);
    }
  }

  /**
   * Turns Messages from the loaded view into AdListener calls: the Bundle's event string picks the
   * method, and its data string is the argument for onAdFailed and onEvent.
   */
  final class MessageCallback implements Handler.Callback {
    private final AdListener listener;
    private final AdView ad;

    public MessageCallback(AdListener listener, AdView ad) {
      this.listener = listener;
      this.ad = ad;
    }

    @Override
    public final boolean handleMessage(Message msg) {
      try {
        Bundle bundle = msg.getData();
        String type = bundle.getString("event");
        String data = bundle.getString("data");
        AdLog.log("AdView.setListener handleMessage", type, data);
        // onAdClick and any unknown event fall through with no listener call.
        if ("onAdReady".equals(type)) {
          listener.onAdReady(ad);
        } else if ("onAdShow".equals(type)) {
          listener.onAdShow();
        } else if ("onAdClick".equals(type)) {
          // 点击事件不回调
        } else if ("onAdFailed".equals(type)) {
          listener.onAdFailed(data);
        } else if ("onEvent".equals(type)) {
          listener.onEvent(data);
        }
      } catch (Exception e) {
        AdLog.logError(e);
      }
      // Returning false marks the message as not handled, so a Handler using this callback still
      // runs its own handleMessage.
      return false;
    }
  };

  /**
   * Called by MessageCallback; onAdReady receives the AdView that the callback was created for.
   */
  public interface AdListener {

    public void onAdReady(AdView ad);

    public void onAdShow();

    public void onAdFailed(String reason);

    public void onEvent(String event);
  }
}
