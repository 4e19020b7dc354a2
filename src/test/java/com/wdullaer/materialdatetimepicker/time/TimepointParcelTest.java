/*
 * Writes a Timepoint and a DefaultTimepointLimiter to a Parcel and reads them back, checking that
 * hours, minutes, seconds and a null maximum all survive.
 */
package com.wdullaer.materialdatetimepicker.time;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimepointParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void timepointsAndTheirLimiterComeBackFromAParcel() {
        Timepoint nine = new Timepoint(9, 30, 15);
        assertEquals(nine, roundTrip(nine, Timepoint.CREATOR));
        // Equality includes seconds, so 9:30:16 differs from the restored 9:30:15.
        assertNotEquals(new Timepoint(9, 30, 16), roundTrip(nine, Timepoint.CREATOR));
        DefaultTimepointLimiter limiter = roundTrip(new DefaultTimepointLimiter(nine, null), DefaultTimepointLimiter.CREATOR);
        assertEquals(nine, limiter.minTime);
        assertNull(limiter.maxTime);
    }
}
