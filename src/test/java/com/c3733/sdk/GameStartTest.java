/*
 * Robolectric tests that start the SDK against a local GameServer and check what the game sees:
 * the init result reported through SdkStart, the settings stored in SdkConfigStore, and the
 * dialogs shown on the paused main looper. Each test starts a new server in setUp and stops it in
 * tearDown. Server fields such as initFailures, updateRule, initCode and forceUpgrade shape the
 * replies the next start gets. click finds and presses dialog buttons by title, and every wait
 * goes through SdkStart.waitFor, which idles the main looper between checks.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.res.StringRes;
import com.garnorio.tools.app.NativeLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startAppliesSettingsTellsGameAndShowsNoticeOnce() throws Exception {
        // A normal start reports ok and stores the game id and RSA key that the server sends.
        assertEquals("ok", SdkStart.run().awaitResult().result);
        assertEquals("20006001", SdkConfigStore.getInstance().gameId);
        assertNotNull(SdkConfigStore.getRsaKey());
        // The notice dialog shows some time after init succeeds, so the test waits for it.
        SdkStart.waitFor(() -> notices() == 1);
        assertEquals(server.noticeId, SdkConfigStore.getNoticeId());

        // Removing the recorded reply lets the next wait see that the second start asked for the
        // notice again.
        server.replies.remove("sdk/notice");
        SdkStart.run().awaitResult();
        SdkStart.waitFor(() -> server.replies.containsKey("sdk/notice"));
        // Gives about 200 ms of looper time so that a second notice, if one came, would be shown
        // before counting.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Still one, because the stored notice id keeps the same notice from being shown twice.
        assertEquals(1, notices());
    }

    @Test
    public void speedupSettingLoadsTheSpeedToolAndTheNativeLibraries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File libDir = new File(app.getApplicationInfo().dataDir, "lib");
        libDir.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libDir.getPath();
        // Copies the test library into the native library directory set just above.
        Files.copy(getClass().getResourceAsStream("/native/libsqss_speed.so"), new File(libDir, "libsqss_speed.so").toPath());
        server.enableSpeedup = true;
        SdkStart.run().awaitResult();
        // The first log line under the sqss_speed tag shows that the speed tool ran with speed
        // 1.0.
        SdkStart.waitFor(() -> !ShadowLog.getLogsForTag("sqss_speed").isEmpty());
        assertEquals("apply speed=1.0", ShadowLog.getLogsForTag("sqss_speed").get(0).msg);
        // Reads NativeLoader's private loadSuccess flag by reflection to learn when loading has
        // finished.
        SdkStart.waitFor(() -> ReflectionHelpers.<Boolean>getField(NativeLoader.getInstance(), "loadSuccess"));
        assertTrue(new File(app.getFilesDir(), "cc/libspeed.so").exists());
    }

    @Test
    public void failureIsRetriedOnceThenReachesTheGame() throws Exception {
        // One failed init request is retried, so the start still succeeds after two requests.
        server.initFailures = 1;
        assertEquals("ok", SdkStart.run().awaitResult().result);
        assertEquals(2, server.initRequests.get());

        // Two failures use up the single retry: the request count goes from 2 to 4 and the HTTP
        // 500 message reaches the game.
        server.initFailures = 2;
        assertEquals("failed: HTTP 500", SdkStart.run().awaitResult().result);
        assertEquals(4, server.initRequests.get());
        assertNull(CoreApi.getCoreApi());

        // A reply with code 0 fails with the server's message even though no HTTP error happened.
        server.initCode = 0;
        assertEquals("failed: 初始化失败", SdkStart.run().awaitResult().result);
    }

    @Test
    public void updateRule1StopsTheStartAndRule2LetsItGoOn() throws Exception {
        server.updateRule = 1;
        SdkStart forced = SdkStart.run();
        // With rule 1, accepting shows a loading dialog that closes within one second of idle
        // looper time.
        click(StringRes.dialogTitle, AlertDialog.BUTTON_POSITIVE);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());
        // Refusing the forced update also leaves the start without a result.
        SdkStart refused = SdkStart.run();
        click(StringRes.dialogTitle, AlertDialog.BUTTON_NEGATIVE);
        assertNull(forced.result);
        assertNull(refused.result);

        server.updateRule = 2;
        SdkStart optional = SdkStart.run();
        // With rule 2, the negative button carries the optional-update text, and declining lets
        // init finish with ok.
        assertEquals(StringRes.optionalUpdateNegative, click(StringRes.dialogTitle, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("ok", optional.awaitResult().result);
    }

    @Test
    public void upgradeCodeIsForcedOrNot() throws Exception {
        // With init code -100 and the server's default forced setting, declining the upgrade
        // leaves the start with no result.
        server.initCode = -100;
        SdkStart forced = SdkStart.run();
        click(StringRes.dialogTitle, AlertDialog.BUTTON_NEGATIVE);
        assertNull(forced.result);

        server.forceUpgrade = false;
        SdkStart optional = SdkStart.run();
        assertEquals(StringRes.upgradeNegative, click(StringRes.dialogTitle, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("ok", optional.awaitResult().result);
    }

    /** Waits for the showing dialog with this title, clicks the button and returns its text. */
    private static String click(String title, int button) throws Exception {
        // Waits first because the dialog may appear only after several looper turns; matching the
        // title skips other dialogs such as notices.
        SdkStart.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text is read before the click because the click closes the dialog.
        String text = dialog.getButton(button).getText().toString();
        dialog.getButton(button).performClick();
        SdkStart.waitFor(() -> !dialog.isShowing());
        return text;
    }

    /**
     * Counts every alert dialog shown during the test whose title matches the server's notice
     * title, including dialogs already closed.
     */
    private int notices() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && server.noticeTitle.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                n++;
            }
        }
        return n;
    }
}
