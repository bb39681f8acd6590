/*
 * Gives each test a fresh ApiServer on a free port and points the app at it through the
 * jhuishou.host system property. It also clears the shared WorkManager login, user and new-order
 * state before every test, so no state carries over between tests. Subclasses drive Robolectric's
 * main looper with await or settle while replies come back on network threads. loginAs creates a
 * server-side user and puts its token where the app reads it.
 */
package com.example.jhuishou;

import com.example.jhuishou.server.ApiServer;
import com.example.jhuishou.tools.SpManager;
import com.example.jhuishou.tools.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the API stand-in on a free port and points the app at it, as the start command does.
 */
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and base() then reports the real address that the
        // property carries.
        server = new ApiServer(0);
        System.setProperty("jhuishou.host", server.base());
        WorkManager.getInstance().setLogin(false);
        WorkManager.getInstance().setUserInfo(null);
        WorkManager.getInstance().setHasNewOrder(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds. Each round drains the main looper so posted callbacks run,
        // then checks the condition, and fails the test once the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending replies arrive and be handled. */
    protected void settle() throws InterruptedException {
        // Runs a fixed 15 rounds of about 20 ms each (roughly 300 ms) plus a final idle. It is
        // used where no condition shows that all replies have been handled.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A logged-in user, as after LoginActivity: the token stored and the login flag set. */
    protected ApiServer.User loginAs(String phone) {
        ApiServer.User user = server.user(phone);
        SpManager.getInstance().save("Apptoken", user.token);
        WorkManager.getInstance().setLogin(true);
        return user;
    }
}
