/*
 * Checks the SDK's AdView shell, which wraps a core AdView as its first child. Settings given to
 * the shell show up in the core's request bundle and static fields. Events travel back as Messages
 * whose bundle carries "event" and "data"; they are fed to the core's listener handler and turned
 * into AdListener calls. In this build every ad request ends in "failed no ad: this build has no
 * ad network", delivered through the main looper.
 */
package com.obdabex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.moneykeeper.AdClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final AdView.AdListener listener = new AdView.AdListener() {
        public void onAdReady(AdView ad) {
            heard.add("ready " + (ad != null));
        }

        public void onAdShow() {
            heard.add("show");
        }

        public void onAdFailed(String reason) {
            heard.add("failed " + reason);
        }

        public void onEvent(String event) {
            heard.add("event " + event);
        }
    };

    /**
     * The shell holds the core view at child index 0.
     */
    private static com.obdabex.sdk.core.AdView core(AdView shell) {
        return (com.obdabex.sdk.core.AdView) shell.getChildAt(0);
    }

    /**
     * Mimics the core posting an event: the bundle's "event" key names the callback and "data" is
     * its string argument.
     */
    private static void send(com.obdabex.sdk.core.AdView core, String event, String data) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("event", event);
        bundle.putString("data", data);
        message.setData(bundle);
        core.listener.handleMessage(message);
    }

    @Test
    public void preLoadRunsFirstOnTheLoaderThreadThenOnTheCaller() throws Exception {
        // as in a new process: nothing loaded yet
        java.lang.reflect.Field loaded = AdView.class.getDeclaredField("adClass");
        // Clearing the cached class, the loader instance and the last recorded preload puts the
        // static state back to that of a fresh process.
        loaded.setAccessible(true);
        loaded.set(null, null);
        AdClassLoader.instance = null;
        com.obdabex.sdk.core.AdView.lastPreLoad = null;
        AdView.preLoad(app);
        // The first preload finishes on another thread, so this polls up to 500 times with 10 ms
        // sleeps, about 5 seconds in all.
        for (int i = 0; i < 500 && com.obdabex.sdk.core.AdView.lastPreLoad == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, com.obdabex.sdk.core.AdView.lastPreLoad.getInt("loadTimes"));
        assertEquals("main", com.obdabex.sdk.core.AdView.channel);
        assertNotNull(AdClassLoader.instance);
        // With the class already loaded, the second preload's result is visible right after the
        // call with no waiting, and loadTimes has gone from 0 to 1.
        AdView.preLoad(app);
        assertEquals(1, com.obdabex.sdk.core.AdView.lastPreLoad.getInt("loadTimes"));
    }

    @Test
    public void settingsAndEventsPassBetweenTheShellAndTheCoreView() throws Exception {
        AdView.setBlackList(List.of("blocked.example"));
        AdView banner = new AdView(app, AdSize.Banner, "slot-7");
        // Clearing the black list after construction leaves the core's copy intact, so the list is
        // taken when the view is built.
        AdView.setBlackList(null);
        assertEquals(List.of("blocked.example"), com.obdabex.sdk.core.AdView.blackList);
        assertEquals(0, core(banner).request.getInt("adSize"));
        assertEquals("slot-7", core(banner).request.getString("adid"));
        banner.setBannerTime(30);
        assertEquals(30, core(banner).bannerTime);

        // An empty id leaves "adid" out of the request, and the advanced size starts at -1; the
        // core has a listener handler even before setListener is called.
        AdView advanced = new AdView(app, AdSize.AdVancedApiAds, "");
        assertEquals(-1, core(advanced).request.getInt("advancedSize"));
        assertFalse(core(advanced).request.has("adid"));
        assertNotNull(core(advanced).listener);

        banner.setListener(listener);
        // The queued no-ad failure reaches the listener only once the looper runs, so it comes
        // first in heard.
        shadowOf(Looper.getMainLooper()).idle();
        send(core(banner), "onAdReady", null);
        send(core(banner), "onAdShow", null);
        // "onAdClick" has no AdListener method, so it adds nothing to heard.
        send(core(banner), "onAdClick", null);
        send(core(banner), "onEvent", "{\"reason\":1}");
        assertEquals(List.of("failed no ad: this build has no ad network", "ready true", "show", "event {\"reason\":1}"), heard);
    }

    @Test
    public void showInterstitialAsksTheCoreView() {
        AdView interstitial = new AdView(app, AdSize.Interstitial, "");
        interstitial.setListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // showInterstitial posts its answer instead of calling back at once: heard holds only the
        // earlier failure until the looper is idled again.
        interstitial.showInterstitial();
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertTrue(heard.get(1).startsWith("failed no ad"));
    }
}
