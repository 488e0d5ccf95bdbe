/*
 * Tests ApiClient and UploadTask against a local GameServer. Each request gets a Result callback
 * that records the reply or the failure and whether onSuccess ran on the main looper. await polls
 * while idling the paused main looper, because replies are posted there. The raw replies in
 * server.replies let tests check that replies with codes 2 and 3 were decoded. UploadTask runs on
 * its own thread, so tests start it, join it, and then read server.uploads and server.files.
 */
package com.c3733.sdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.util.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private GameServer server;

    /** Records the outcome and whether it came on the main thread. */
    static final class Result extends HttpCallback {
        ApiResponse response;
        /**
         * Boxed so that null means no failure yet; await checks both response and failure for
         * null.
         */
        Integer failure;
        String message;
        boolean onMain;

        @Override
        public void onSuccess(ApiResponse response) {
            this.response = response;
            // Taken inside the callback, because the thread it ran on cannot be known afterwards.
            this.onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int code, String message) {
            this.failure = code;
            this.message = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks before idling, so a result that is already there returns at once; after 250 tries
        // the final assertion fails with the timed out message.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private static Result await(Result result) throws Exception {
        await(() -> result.response != null || result.failure != null);
        return result;
    }

    @Test
    public void requestReachesServerAndReplyComesBackOnMainThread() throws Exception {
        Result result = await(record(r -> ApiClient.requestRecordList(r)));
        assertTrue(result.onMain);
        assertTrue(result.response.isSuccess());
        // The id of the first list entry in the server's reply.
        assertEquals("r1", result.response.getJsonArray("list").getJSONObject(0).getString("id"));
    }

    @Test
    public void codeTwoReplyIsDecryptedWithDefaultKey() throws Exception {
        server.mode = 2;
        Result result = await(record(r -> ApiClient.getCoupons(2, r)));
        // The raw reply carries code 2, yet the parsed response holds the 4-item list, so the
        // client decoded the body.
        assertTrue(server.replies.get("coupon/list").contains("\"code\":2"));
        assertEquals(4, result.response.getJsonArray("list").length());
        // The default of true would pass if the key were missing, so false shows that has_more was
        // really read.
        assertFalse(result.response.getBoolean("has_more", true));
    }

    @Test
    public void codeThreeReplyIsDecryptedWithRequestKey() throws Exception {
        Result result = await(record(r -> ApiClient.getCouponPage(2, 1, r)));
        // The raw reply carries code 3 while the parsed response reports code 1 along with the
        // list.
        assertTrue(server.replies.get("coupon/page").contains("\"code\":3"));
        assertEquals(1, result.response.getCode());
        assertEquals(2, result.response.getJsonArray("list").length());
    }

    @Test
    public void accountReplyIsReadWithRsaWrappedKeyFromTheStart() throws Exception {
        SdkStart.run().awaitResult();
        // Waits for the account request made during the start, then checks that the raw reply held
        // a key field and no plain user name.
        await(() -> "player01".equals(AccountManager.getInstance().userName));
        String account = server.replies.get("user/account");
        assertTrue(account.contains("\"code\":3") && account.contains("\"key\"") && !account.contains("player01"));
    }

    @Test
    public void serverDownIsReportedAsFailure() throws Exception {
        // The server is stopped before the request, so the connection fails and the callback gets
        // code -1 with a message.
        server.stop();
        Result result = await(record(r -> ApiClient.requestRecordList(r)));
        assertEquals(Integer.valueOf(-1), result.failure);
        assertNotNull(result.message);
    }

    @Test
    public void uploadTaskPostsParamsAndFilesToServer() throws Exception {
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 13, 10});
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", "截图反馈");
        // false as the third argument keeps the file after upload; the last test passes true.
        UploadTask task = new UploadTask(params, Collections.singletonList(file), false);
        task.start();
        // Waits up to 10 s for the upload thread to finish.
        task.join(10000);
        assertEquals("截图反馈", server.uploads.get(0).get("title"));
        // All 7 bytes written above reached the server.
        assertEquals(7, server.files.get(file.getName()).length);
        assertTrue(file.exists());
        file.delete();
    }

    @Test
    public void uploadDeletesTheFileOnlyAfterTheServerTookIt() throws Exception {
        File file = File.createTempFile("shot", ".png");
        // The upload URL is read from a system property, so pointing it at a missing path makes
        // this upload fail.
        System.setProperty("c3733.upload", server.baseUrl + "upload/missing");
        UploadTask failed = new UploadTask(null, Collections.singletonList(file), true);
        failed.start();
        failed.join(10000);
        // A failed upload leaves the file in place even though deletion was asked for.
        assertTrue(file.exists());
        System.setProperty("c3733.upload", server.baseUrl + "upload");
        UploadTask task = new UploadTask(null, Collections.singletonList(file), true);
        task.start();
        task.join(10000);
        assertTrue(server.files.containsKey(file.getName()));
        // After the server has accepted the file, the delete flag removes it.
        assertFalse(file.exists());
    }

    /**
     * Lets each test pass an ApiClient call as a lambda that takes the callback.
     */
    interface Call {
        void send(Result result);
    }

    /**
     * The Result is created first so the lambda can hand it to ApiClient and the caller can then
     * await it.
     */
    private static Result record(Call call) {
        Result result = new Result();
        call.send(result);
        return result;
    }
}
