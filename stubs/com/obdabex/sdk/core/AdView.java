/*
 * Plain stand-in for the ad network's runtime view, which the shell (com.obdabex.sdk.AdView) loads
 * by name and drives by reflection. There is no ad network here: it keeps the settings it is
 * given, shows nothing, and answers every request that would show an ad with onAdFailed.
 */
package com.obdabex.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.List;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    static final String NO_AD = "no ad: this build has no ad network";

    public static List<String> blackList;
    public static String channel;
    public static JSONObject lastPreLoad;

    public final JSONObject request;
    public int bannerTime;
    public Handler.Callback listener;

    public AdView(Context context, JSONObject request) {
        this(context, request, null);
    }

    public AdView(Context context, JSONObject request, Handler.Callback listener) {
        super(context);
        this.request = request;
        this.listener = listener;
    }

    static void setBlackList(List<String> list) {
        blackList = list;
    }

    static void setChannel(String name) {
        channel = name;
    }

    public static void onPreLoad(Context context, JSONObject config) {
        lastPreLoad = config;
    }

    public void setBannerTime(int time) {
        bannerTime = time;
    }

    /** A listener asks for the view's ad: there is none. */
    public void setListener(Handler.Callback callback) {
        listener = callback;
        answerNoAd();
    }

    /** The shell's calls on a shown view, such as showInterstitial: there is no ad to show. */
    public void invokeNonStatic(Context context, JSONObject input) {
        answerNoAd();
    }

    private void answerNoAd() {
        if (listener == null) {
            return;
        }
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putString("event", "onAdFailed");
        data.putString("data", NO_AD);
        message.setData(data);
        new Handler(Looper.getMainLooper(), listener).sendMessage(message);
    }
}
