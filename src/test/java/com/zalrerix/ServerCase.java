/*
 * Base for the Robolectric tests: before each test it starts a fresh REST server at the app's
 * base_url, so every table starts empty, and after the test it stops it. idle runs pending tasks
 * on the main looper.
 */
package com.zalrerix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.RestServer;

@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected RestServer server;

    @Before
    public void startServer() throws Exception {
        server = new RestServer(RuntimeEnvironment.getApplication().getString(R.string.base_url));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
