/*
 * Runs RestClient posts against a StubServer that answers from JSON files in a temporary
 * directory, recording each callback as a string and each CodeEvent posted on the default
 * EventBus. The tests check that a reply with code 200 reaches success only, that another code
 * reaches success and also posts a CodeEvent with the URL, code and message, that an HTTP 404
 * reaches error and that an unreachable server reaches failure.
 */
package com.renrivik.jo3.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.app.Left;
import com.renrivik.rerurneeapp.bean.CodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private StubServer server;
    private File data;
    private final List<String> calls = new ArrayList<>();
    private final List<CodeEvent> events = new ArrayList<>();

    /**
     * Receives CodeEvents while this instance is registered, between start and stop.
     */
    @Subscribe
    public void onCodeEvent(CodeEvent event) {
        events.add(event);
    }

    @Before
    public void start() throws Exception {
        data = Files.createTempDirectory("rest").toFile();
        server = new StubServer(data, 0).start();
        Left.getConfigurator().withApiHost(server.apiHost());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistered so a finished test instance gets no later events.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private void reply(String path, String json) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private void post(String path) throws Exception {
        RestClient.builder().url(path).params("mobile", "13800138000")
                .success(body -> calls.add("success " + body))
                .error((code, msg) -> calls.add("error " + code))
                .failure(() -> calls.add("failure"))
                .buildWithSig()
                .post();
        // Polls up to 50 times with 20ms sleeps, running the main looper so callbacks posted there
        // can run, and stops at the first recorded call; if none arrives, calls stays empty and
        // the assertions fail.
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aReplyReachesSuccessAndOnlyANon200CodeIsPostedAsACodeEvent() throws Exception {
        reply("user/ok", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{}}");
        post("user/ok");
        assertEquals("13800138000", server.last("user/ok").fields.get("mobile"));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("success "));
        assertTrue(events.isEmpty());

        calls.clear();
        reply("user/vip", "{\"code\":\"20202\",\"msg\":\"开通会员\",\"data\":\"x\"}");
        post("user/vip");
        assertTrue(calls.get(0).startsWith("success "));
        assertEquals(1, events.size());
        assertEquals("user/vip", events.get(0).getUrl());
        assertEquals(20202, events.get(0).getCode());
        assertEquals("开通会员", events.get(0).getMsg());
    }

    @Test
    public void anHttpErrorGoesToErrorAndNoAnswerToFailure() throws Exception {
        // No reply file exists for this path, and the test expects an HTTP 404.
        post("user/missing");
        assertEquals("error 404", calls.get(0));

        calls.clear();
        // With the server stopped nothing answers, which must reach failure rather than error.
        server.stop();
        post("user/missing");
        assertEquals("failure", calls.get(0));
    }
}
