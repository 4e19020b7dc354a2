/*
 * Runs the app's launch path on Robolectric. One record is written through the generated Room
 * database, and SplashActivity is started with a splash ad whose no-ad answer sends it on to
 * MainActivity. MainActivity must list the record and pick up a later insert. The second test
 * drops the queued answer and drives SplashAdListener by hand to check when the splash jumps: on
 * reason 1 while resumed, or 5 seconds after the ad shows. It jumps at most once, and not after
 * the activity is destroyed.
 */
package me.bakumon.moneykeeper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;

import me.bakumon.moneykeeper.database.AppDatabase_Impl;
import me.bakumon.moneykeeper.database.entity.Record;
import me.bakumon.moneykeeper.database.entity.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every record uses type id 1 and the same instant for both time and creation time.
     */
    private static Record record(String money, String remark, long time) {
        Record r = new Record();
        r.setMoney(new BigDecimal(money));
        r.setRemark(remark);
        r.setTime(new Date(time));
        r.setCreateTime(new Date(time));
        r.setRecordTypeId(1);
        return r;
    }

    @Test
    public void launchGoesOnToMainWhichShowsThisMonthsRecords() throws Exception {
        // The record sits one second before now, so the record inserted later is newer and is
        // listed first.
        long now = System.currentTimeMillis();
        AppDatabase_Impl db = new AppDatabase_Impl(app);
        db.recordTypeDao().insert(new RecordType(0, "food", "ic_food", 0, 0));
        db.recordDao().insertRecord(record("12.50", "lunch", now - 1000));
        // Closed before launch, so the activities read the record through their own database
        // instance.
        db.close();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The splash places its ad holder as the first content child; the core's adSize here is 1,
        // unlike the banner's 0.
        assertEquals(1, ((com.obdabex.sdk.core.AdView) ad.getChildAt(0)).request.getInt("adSize"));
        // Idling delivers the no-ad answer, which finishes the splash and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView shown = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Each record is shown as type name, amount and remark.
        assertEquals("food 12.50 lunch", shown.getText().toString());
        main.database.recordDao().insertRecord(record("3", null, now));
        // The new record has no remark and shows as "3.00", so amounts get two decimals and a null
        // remark is left out; the newest comes first, and the text changes with no looper idle
        // after the insert.
        assertEquals("food 3.00\nfood 12.50 lunch", shown.getText().toString());
    }

    /** A resumed splash whose "no ad" answer is dropped, so only the test's calls can jump. */
    private static ActivityController<SplashActivity> splashWithoutAnswer() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Only messages already queued are dropped; timers posted later, such as the one onAdShow
        // sets, still run.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        return controller;
    }

    @Test
    public void splashJumpsOnlyOnItsPathsAndOnce() {
        ActivityController<SplashActivity> controller = splashWithoutAnswer();
        SplashActivity splash = controller.get();
        SplashAdListener listener = new SplashAdListener(splash);
        // Reason 0, an object without a reason and text that is not JSON must all be ignored
        // without throwing.
        listener.onEvent("{\"reason\":0}");
        listener.onEvent("{}");
        listener.onEvent("not json");
        controller.pause();
        // While paused, even reason 1 must not jump.
        listener.onEvent("{\"reason\":1}");
        assertFalse(splash.finished);
        controller.resume();
        listener.onEvent("{\"reason\":1}");
        assertTrue(splash.finished);
        // After the jump, a failure must not start a second activity, so exactly one started
        // intent is queued.
        listener.onAdFailed("again");
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity shown = splashWithoutAnswer().get();
        new SplashAdListener(shown).onAdShow();
        // The show timer fires at 5000 ms: 4999 ms leaves the splash up, and one more millisecond
        // finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(shown.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shown.finished);

        ActivityController<SplashActivity> left = splashWithoutAnswer();
        new SplashAdListener(left.get()).onAdShow();
        // The activity is destroyed before its timer is due, so the timer must not finish it even
        // after 6 seconds.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(left.get().finished);
    }
}
