/*
 * Tests that a saved crash stays in CrashStore, is uploaded by the next SDK start and is not sent
 * again, and that a failed upload keeps the crash for a later start. Each test runs its own
 * GameServer and reads the crashes it received.
 */
package com.c3733.sdk.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.c3733.sdk.SdkStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    private static void crash(String message) {
        // The device's battery broadcast, which a phone always holds as sticky.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        CrashManager.getInstance().saveCrash(new CrashInfo(Log.getStackTraceString(new IllegalStateException(message))));
    }

    @Test
    public void savedCrashIsUploadedOnceByTheNextStart() throws Exception {
        GameServer server = GameServer.start();
        try {
            SdkStart.run().awaitResult();
            crash("boom-1");
            // Loads the store again through ObjectCache, so the count comes from the saved copy.
            assertEquals(1, ((CrashStore) ObjectCache.loadObject(CrashStore.class)).loadAll().size());

            SdkStart.run().awaitResult();
            // The upload happens in the background, so the test waits for the store to empty.
            SdkStart.waitFor(() -> CrashStore.getInstance().loadAll().isEmpty());
            assertEquals(1, server.crashes.size());
            assertTrue(server.crashes.get(0).get("stack_trace").contains("boom-1"));
            assertEquals("31.2", server.crashes.get(0).get("temperature"));

            // A third start sends nothing more because the store was cleared.
            SdkStart.run().awaitResult();
            assertEquals(1, server.crashes.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedUploadKeepsTheCrashForTheNextStart() throws Exception {
        // The server is stopped right after it starts, so nothing is listening and both init and
        // the crash upload fail.
        GameServer.start().stop();
        SdkStart.run().awaitResult();
        crash("boom-2");
        assertTrue(SdkStart.run().awaitResult().result.startsWith("failed"));
        assertEquals(1, CrashStore.getInstance().loadAll().size());

        GameServer server = GameServer.start();
        try {
            SdkStart.run().awaitResult();
            // Once a server is up again, the crash kept from the failed start is uploaded.
            SdkStart.waitFor(() -> server.crashes.size() == 1);
            assertTrue(server.crashes.get(0).get("stack_trace").contains("boom-2"));
        } finally {
            server.stop();
        }
    }
}
