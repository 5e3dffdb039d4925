package com.elberex;

import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

/**
 * The base of the tests that run the app: the stub server, on the port the app's config_api_url
 * names, runs from before each test until after it, once the work the app started has ended.
 */
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(18080);
        server.start();
    }

    @After
    public void stopServer() {
        AppDriver.finishWork();
        server.stop();
    }
}
