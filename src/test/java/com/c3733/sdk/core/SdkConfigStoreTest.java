/*
 * Tests the stored settings of SdkConfigStore after a real SDK start against a local GameServer,
 * and reads the raw sdk_config preferences file to check what is actually written. setUp starts
 * the server and runs the SDK so the store's context is the current application; tearDown stops
 * the server.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.util.DimenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigStoreTest {

    private GameServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        SdkStart.run();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void heartbeatHasFloorOf30() {
        // The default is 30, a value below 30 is raised to 30, and 45 is kept as it is.
        assertEquals(30, SdkConfigStore.getHeartbeat());
        SdkConfigStore.setHeartbeat(10);
        assertEquals(30, SdkConfigStore.getHeartbeat());
        SdkConfigStore.setHeartbeat(45);
        assertEquals(45, SdkConfigStore.getHeartbeat());
    }

    @Test
    public void loginCountIsTrueOnFirstOfEveryThree() {
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // countLogin gives true on calls 1 and 4, that is, on the first call of every three.
            seen[i] = SdkConfigStore.countLogin();
        }
        assertArrayEquals(new boolean[]{true, false, false, true}, seen);
    }

    @Test
    public void passwordAndTokenAreStoredEncryptedAndEmptyValuesIgnored() {
        // A password that was never stored reads as the empty string.
        assertEquals("", SdkConfigStore.getPassword());
        SdkConfigStore.setPassword("s3cret");
        SdkConfigStore.setAuthToken("tok-1");
        // An empty password and a null token are ignored, so the earlier values stay.
        SdkConfigStore.setPassword("");
        SdkConfigStore.setAuthToken(null);
        assertEquals("s3cret", SdkConfigStore.getPassword());
        assertEquals("tok-1", SdkConfigStore.getAuthToken());
        // The raw stored values differ from the plain text, so they are encoded before being
        // written.
        assertNotEquals("s3cret", prefs.getString("pwd", null));
        assertNotEquals("tok-1", prefs.getString("auth_token", null));
    }

    @Test
    public void positionsDefaultFromScreenUntilSaved() {
        int w = DimenUtils.getScreenWidth();
        int h = DimenUtils.getScreenHeight();
        // With nothing saved, the defaults come from the screen size; on a 1080x1920 screen the
        // tool position is {0, 640} for true and {216, 0} for false.
        assertArrayEquals(new int[]{0, h / 3}, SdkConfigStore.getToolPosition(true));
        assertArrayEquals(new int[]{w / 5, 0}, SdkConfigStore.getToolPosition(false));
        assertArrayEquals(new int[]{0, h / 2 - DimenUtils.dpToPx(90)}, SdkConfigStore.getPosition(true));
        assertArrayEquals(new int[]{w / 4, 0}, SdkConfigStore.getPosition(false));
        // Saving for true changes only that position; the one for false keeps its default.
        SdkConfigStore.savePosition(7, 8, true);
        assertArrayEquals(new int[]{7, 8}, SdkConfigStore.getPosition(true));
        assertArrayEquals(new int[]{w / 4, 0}, SdkConfigStore.getPosition(false));
    }

    @Test
    public void showChecksAllowOncePerDay() {
        // markActivityShown blocks the activity show for the rest of the day but leaves the
        // TouTiao check alone.
        assertTrue(SdkConfigStore.needsActivityShow());
        SdkConfigStore.markActivityShown();
        assertFalse(SdkConfigStore.needsActivityShow());
        assertTrue(SdkConfigStore.needsTouTiaoShow());
        // Writing an old date into activity_shown_date makes the check pass again, so the check
        // compares the stored date with today.
        prefs.edit().putString("activity_shown_date", "2000-01-01").commit();
        assertTrue(SdkConfigStore.needsActivityShow());
    }

    @Test
    public void flagSettersWriteTheirArgument() {
        // Writing false after true shows that the argument is stored rather than a fixed value.
        SdkConfigStore.setAgreedAgreement(true);
        SdkConfigStore.setAgreedAgreement(false);
        assertFalse(SdkConfigStore.isAgreementAgreed());
        SdkConfigStore.disableSmat(true);
        assertFalse(SdkConfigStore.shouldShowSmat());
        SdkConfigStore.disableSmat(false);
        assertTrue(SdkConfigStore.shouldShowSmat());
    }
}
