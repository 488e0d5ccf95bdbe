/*
 * Checks WebViewActivity as it runs inside SDKActivity. start() sends an intent naming
 * SDKActivity, and the test builds that activity with Robolectric and probes its views by
 * position. The content root holds the title bar at index 0, the progress bar at 2 and the WebView
 * at 3. The title bar holds the title text at 0, the back button at 1 and the close button at 2.
 * Robolectric's WebView shadow records loaded URLs, history, goBack calls and the installed
 * clients and bridge objects in place of a real engine. The tests check back, close, link routing,
 * bridge close and the chrome callbacks through these records.
 */
package com.c3733.sdk.core.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The shadow WebView only records this URL; no request is made to it.
     */
    private static final String PAGE = "http://127.0.0.1:8765/float.php/guide";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the page as the SDK does and runs the activity that the started intent names. */
    private Activity open(String url) {
        WebViewActivity.start(this.app, url);
        Intent intent = shadowOf(this.app).getNextStartedActivity();
        // The page is hosted by SDKActivity, so the intent must name it and not WebViewActivity.
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the page is loaded before
        // the checks.
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebView webView(Activity activity) {
        return (WebView) root(activity).getChildAt(3);
    }

    private static View titleBarChild(Activity activity, int index) {
        return ((ViewGroup) root(activity).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void startOpensThePageInSdkActivity() {
        Activity activity = open(PAGE);
        assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void unknownProxyTypeClosesTheActivity() {
        // A proxy_type naming a class that does not exist makes SDKActivity finish during setup.
        Intent intent = new Intent(this.app, SDKActivity.class).putExtra("proxy_type", "com.c3733.sdk.NoSuchPage");
        assertTrue(Robolectric.buildActivity(SDKActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void emptyUrlLoadsNothing() {
        // With an empty URL, loadUrl is never called, so the shadow has no last URL.
        assertNull(shadowOf(webView(open(""))).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughHistoryThenCloses() {
        Activity activity = open(PAGE);
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory(PAGE); // the engine's history: two pages seen
        shadowOf(webView).pushEntryToHistory(PAGE + "/next");

        activity.onBackPressed(); // back key with history: the page goes back
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The one goBack above used up the pushed history, so the button finds nothing to go back
        // to and closes the page; the goBack count staying at 1 shows this.
        titleBarChild(activity, 1).performClick(); // back button without history: the page closes
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonCloses() {
        Activity activity = open(PAGE);
        titleBarChild(activity, 2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeCloseClosesOnTheMainThread() {
        Activity activity = open(PAGE);
        ((BoxJSBradge) shadowOf(webView(activity)).getJavascriptInterface("BOX")).close();
        // The bridge call only posts the finish to the main looper, so the activity closes only
        // after the looper runs.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webLinksLoadOtherSchemesGoToTheSystemOrAreDropped() {
        Activity activity = open(PAGE);
        WebView webView = webView(activity);
        String next = "https://127.0.0.1:8765/float.php/next";
        // An https link is handled in the same WebView: the call returns true, the link is loaded
        // and no activity is started.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(this.app).getNextStartedActivity());

        // Any other scheme becomes an ACTION_VIEW intent with the link as data.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
        Intent sent = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("tel:10086", sent.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The call still returning true, with the activity open, shows the client handles that
        // failure itself.
        shadowOf(this.app).checkActivities(true); // no app to open it: the link is dropped
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@b.c"));
        assertNull(shadowOf(this.app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chromeClientShowsTitleAndProgress() {
        Activity activity = open(PAGE);
        WebView webView = webView(activity);
        ProgressBar bar = (ProgressBar) root(activity).getChildAt(2);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        // Progress below 100 shows the bar at that value; 100 hides it.
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Guide");
        assertEquals("Guide", ((TextView) titleBarChild(activity, 0)).getText().toString());
    }
}
