/*
 * Checks that NativeLoader copies the right bundled set of native libraries into the app's files
 * dir: so2d by default, and so3d when a libunity.so sits in the app's lib folder. Setup puts the
 * activity into GameSDK's private field and builds the loader through its private constructor, so
 * no SDK init runs. After loadAsync the test idles the main looper and expects the copy to be
 * complete. It then compares each copy under cc/ byte for byte with the test resource of the same
 * name.
 */
package com.garnorio.tools.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLoaderTest {
    private Activity activity;
    private NativeLoader loader;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's activity, without GameSDK.init's network start.
        Field field = GameSDK.class.getDeclaredField("activity");
        field.setAccessible(true);
        field.set(GameSDK.defaultSDK(), activity);
        Constructor<NativeLoader> constructor = NativeLoader.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        loader = constructor.newInstance();
    }

    /** Runs the copy task and checks that each library is a copy of the chosen set's resource. */
    private void assertCopied(String set) throws Exception {
        loader.loadAsync(activity);
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[] {"libsubstrate.so", "libspeed.so"}) {
            File copy = new File(activity.getFilesDir(), "cc/" + name);
            File resource = new File(getClass().getResource("/com/c3733/sdk/core/resource/so/" + set + "/" + name).toURI());
            assertArrayEquals(name, Files.readAllBytes(resource.toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void copiesAndLoadsThe2dSet() throws Exception {
        assertCopied("so2d");
        // In the 2d case the copied libraries must also load, so loadLibraries returns true.
        assertTrue(loader.loadLibraries());
    }

    @Test
    public void copiesThe3dSetForAUnityGame() throws Exception {
        // The lib folder lies beside the files dir, under the app's data dir. An empty libunity.so
        // there is enough for the loader to pick so3d.
        File libDir = new File(activity.getFilesDir().getParentFile(), "lib");
        libDir.mkdirs();
        new File(libDir, "libunity.so").createNewFile();
        assertCopied("so3d");
    }
}
