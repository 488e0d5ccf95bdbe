/*
 * Checks SpeedTool's native loading with a library that the build places among the test resources.
 * With that library installed, loadNative succeeds, applies speed 1.0, passes a later changeSpeed
 * through to the library, and reports version 1; both steps appear as log lines under the tag
 * sqss_speed. Without the library, loadNative fails, and the same tool instance keeps failing
 * after the library appears.
 */
package com.melvoto.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpeedToolTest {
    private Context context;
    private File libDir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric leaves nativeLibraryDir unset; an install would point it at the app's lib folder.
        libDir = new File(context.getApplicationInfo().dataDir, "lib");
        libDir.mkdirs();
        context.getApplicationInfo().nativeLibraryDir = libDir.getPath();
    }

    /** Puts the stand-in library that the build made into the app's lib folder. */
    private void installLibrary() throws Exception {
        // The file name matches the library that loadNative looks for in nativeLibraryDir, which
        // setUp points at this folder.
        Files.copy(getClass().getResourceAsStream("/native/libsqss_speed.so"),
                new File(libDir, "libsqss_speed.so").toPath());
    }

    @Test
    public void loadNativeAppliesTheAssetConfigThenSpeedChanges() throws Exception {
        installLibrary();
        assertTrue(new SpeedTool().loadNative(context));
        SpeedTool.changeSpeed(2.5f);
        assertEquals(1, SpeedTool.getVersion());

        List<String> reported = new ArrayList<>();
        // ShadowLog keeps the lines logged during the test; only the sqss_speed tag is read, in
        // order, so the apply line must come before the changeSpeed line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sqss_speed")) {
            reported.add(item.msg);
        }
        List<String> expected = new ArrayList<>();
        expected.add("apply speed=1.0");
        expected.add("changeSpeed speed=2.5");
        assertEquals(expected, reported);
    }

    @Test
    public void loadNativeWithoutLibraryFailsAndIsNotRetried() throws Exception {
        SpeedTool tool = new SpeedTool();
        assertFalse(tool.loadNative(context));
        // The library is present for the second call, yet it still returns false: this tool
        // instance remembers the first failure and does not try again.
        installLibrary();
        assertFalse(tool.loadNative(context));
    }
}
