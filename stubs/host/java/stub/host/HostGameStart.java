/*
 * Under Robolectric, starts GameServer, runs GameSDK init on a bare activity while idling the main
 * looper for up to 500 rounds, prints the outcome, then shows a CouponListView in a FloatPanel and
 * draws its root at 720x1280 into target/panel.png before stopping the server.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.coupon.view.CouponListView;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.GameServer;

/**
 * Stand-in for the game that links the SDK (the host program is not rebuilt): under Robolectric a plain
 * activity starts the SDK against the server stand-in, prints the init result, then opens the SDK's panel
 * on the coupon page and writes a screenshot of it to target/panel.png.
 * Run: mvn -q test -Dtest=HostGameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostGameStart {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            final String[] result = new String[1];
            GameSDK.defaultSDK().init(game, new GameSDK.InitListener() {
                @Override
                public void onInitSuccess() {
                    result[0] = "init succeeded";
                }

                @Override
                public void onInitFailure(String message) {
                    result[0] = "init failed: " + message;
                }
            });
            for (int i = 0; i < 500 && result[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("[game] " + (result[0] == null ? "no init result" : result[0]));

            FloatPanel panel = new FloatPanel(game);
            CouponListView page = new CouponListView(game, panel, 1);
            panel.showView(page);
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View root = page.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/panel.png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("[game] panel screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
