/*
 * Checks the dispatcher end to end: fan-out and call order across several receivers of one
 * protocol, the unknown-protocol case, the move of one-way messages onto the main thread, id
 * assignment for outgoing events, how values and enums look on the wire, and the format-check
 * protocol's echo. Receivers record what they get in seen, and GameSide's helpers build and
 * inspect the messages.
 */
package com.gallaria.cisframework;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CISApiDispatcherTest {
    /**
     * Receivers append entries here, so the order of entries is the order in which they were
     * called.
     */
    private final List<String> seen = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** Each receiver below is its own subclass: the dispatcher keeps one instance per class. */
    private class Recorder implements CISApiDispatcher.CISApiProtocol {
        final String name;
        final boolean answers;

        Recorder(String name, boolean answers) {
            this.name = name;
            this.answers = answers;
        }

        public void processMessage(String method, CISApiDispatcher.CISApiMessage message) {
            // Logging the MsgCtx id shows that dispatch set the context to the message being
            // handled.
            seen.add(name + ":" + method + ":" + CISApiDispatcher.MsgCtx().MessageId);
        }

        public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage message) {
            seen.add(name + "?" + method);
            // A silent recorder returns null, so ProcessMessageCall moves on to the next receiver.
            if (!answers) return null;
            CISApiDispatcher.CISApiMessage ret = CISApiDispatcher.CISApiMessage.create("t", "ret");
            ret.putProperty("from", name);
            return ret;
        }
    }

    @Test
    public void messagesReachEveryReceiverOnceAndCallsTheFirstThatAnswers() {
        // Anonymous subclasses give each recorder its own class; two plain Recorders would replace
        // one another.
        Recorder silent = new Recorder("silent", false) {};
        CISApiDispatcher.RegistReceiver("test.bus", silent);
        CISApiDispatcher.RegistReceiver("test.bus", new Recorder("a", true) {}, new Defines.ProtocolCategory[]{Defines.ProtocolCategory.IAP});
        CISApiDispatcher.RegistReceiver("test.bus", new Recorder("b", true) {});
        // Registering silent again replaces it in place, so it stays first and appears once.
        CISApiDispatcher.RegistReceiver("test.bus", silent);

        send("test.bus", "Hello", null);
        long id = lastId();
        // Every receiver gets the one-way message once, in registration order, and each one sees
        // the same context id.
        assertEquals(List.of("silent:Hello:" + id, "a:Hello:" + id, "b:Hello:" + id), seen);

        seen.clear();
        String reply = CISApiDispatcher.ProcessMessageCall(json("test.bus", "Ask", null, 77L));
        CISApiDispatcher.CISApiMessage ret = CISApiDispatcher.CISApiMessage.parsingFromJson(reply);
        assertEquals(Long.valueOf(77), ret.MessageId);
        assertEquals("a", ret.getPropertyString("from"));
        // silent is asked first and returns null, and a answers, so b is never asked; the reply
        // carries a's name and the request's id 77.
        assertEquals(List.of("silent?Ask", "a?Ask"), seen);
    }

    @Test
    public void unknownProtocolGetsNoReplyAndNoHandler() {
        assertNull(CISApiDispatcher.ProcessMessageCall(json("test.nobody", "Ask", null, 5L)));
        send("test.nobody", "Hello", null);
        assertTrue(seen.isEmpty());
        // An unknown protocol produces neither a reply nor an event to the game.
        assertTrue(events().isEmpty());
    }

    @Test
    public void oneWayMessagesFromAnotherThreadRunOnTheMainThread() throws Exception {
        final Thread[] ran = new Thread[1];
        CISApiDispatcher.RegistReceiver("test.thread", new CISApiDispatcher.CISApiProtocol() {
            public void processMessage(String method, CISApiDispatcher.CISApiMessage message) {
                ran[0] = Thread.currentThread();
            }

            public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage message) {
                return null;
            }
        });
        Thread t = new Thread(() -> CISApiDispatcher.ProcessMessage(json("test.thread", "Go", null, 1L)));
        t.start();
        t.join();
        // ProcessMessage returned on the other thread before the handler ran, because the work was
        // only posted to the main looper.
        assertNull(ran[0]);
        // Running the queued work on the main looper runs the handler on the test thread.
        ShadowLooper.idleMainLooper();
        assertSame(Thread.currentThread(), ran[0]);
    }

    @Test
    public void eventsCarryNewIdsOrTheOneSetForThem() {
        CISApiDispatcher.CISApiMessage a = CISApiDispatcher.CISApiMessage.create("p", "E1");
        CISApiDispatcher.CISApiMessage b = CISApiDispatcher.CISApiMessage.create("p", "E2");
        long first = CISApiDispatcher.SendMessage(a);
        long second = CISApiDispatcher.SendMessage(b);
        // Messages without an id get fresh, distinct ids from the counter.
        assertNotEquals(first, second);

        CISApiDispatcher.SetNextSendMsgId(4242L);
        assertEquals(4242L, CISApiDispatcher.SendMessage(CISApiDispatcher.CISApiMessage.create("p", "Answer")));
        // Only the next one.
        assertNotEquals(4242L, CISApiDispatcher.SendMessage(CISApiDispatcher.CISApiMessage.create("p", "After")));
        CISApiDispatcher.CISApiMessage own = CISApiDispatcher.CISApiMessage.create("p", "Own");
        own.SetMsgId(9L);
        assertEquals(9L, CISApiDispatcher.SendMessage(own));

        String[] last = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
        assertEquals(CISApiDispatcher.UNITY_OBJECT, last[0]);
        assertEquals(CISApiDispatcher.UNITY_METHOD, last[1]);
        // The pinned id shows up in the JSON the game got for the Answer event.
        assertEquals(4242L, event("Answer").get("MessageId").getAsLong());
    }

    @Test
    public void enumsTravelAsNumbersAndAbsentKeysGiveDefaults() {
        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create("p", "m");
        msg.putProperty("status", Defines.CISIAPRetCode.ProductNotFound);
        APIResult<Defines.RatingQueryStatus> result = APIResult.Success(Defines.RatingQueryStatus.AppRequired);
        msg.putProperty("result", result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 3);
        CISApiDispatcher.CISApiMessage parsed = CISApiDispatcher.CISApiMessage.parsingFromJson(msg.convertToJson());

        // The enum went over the wire as its number and reads back either as an int or as the
        // enum.
        assertEquals(9001, parsed.getPropertyInt("status"));
        assertEquals(Defines.CISIAPRetCode.ProductNotFound, parsed.getProperty("status", Defines.CISIAPRetCode.class));
        // Inside an APIResult the enum is also written as a number, AppRequired as 2.
        assertEquals(2, parsed.getProperty("result", JsonObject.class).get("data").getAsInt());
        assertEquals(3, CISApiDispatcher.CISApiMessage.create("p", "m", params, 1L).getPropertyLong("n"));
        // Absent keys give null from the object getters and false or 0 from the primitive ones.
        assertNull(parsed.getPropertyString("none"));
        assertNull(parsed.getProperty("none", String[].class));
        assertFalse(parsed.getPropertyBool("none"));
        assertEquals(0, parsed.getPropertyInt("none"));
        assertEquals(0.0, parsed.getPropertyDouble("none"), 0);
    }

    @Test
    public void protocolVerifyHandsBackWhatItRead() {
        Defines.ProtoVerifyStruct struct = new Defines.ProtoVerifyStruct();
        struct.fieldStr = "s";
        struct.fieldInt = 7;
        struct.vecary = new float[]{1.5f, 2f};
        // The same struct fills both struct and class, and each is decoded into its own type and
        // written back.
        JsonObject ret = call(CISProtocolVerify.PROTOCOL, "ProtoVerify",
                props("struct", struct, "class", struct, "enum", Defines.ProtoVerifyEnum.Failed));
        assertEquals(7, ret.getAsJsonObject("struct").get("fieldInt").getAsInt());
        assertEquals("s", ret.getAsJsonObject("class").get("fieldStr").getAsString());
        assertEquals(2f, ret.getAsJsonObject("struct").getAsJsonArray("vecary").get(1).getAsFloat(), 0);
        // ProtoVerifyEnum.Failed travels as -1 in both directions.
        assertEquals(-1, ret.get("enum").getAsInt());

        // A one-way message gets no reply; the echo arrives as a ProtoVerifyRet event with the
        // enum's number unchanged.
        send(CISProtocolVerify.PROTOCOL, "ProtoVerify", props("enum", 1));
        assertEquals(1, event("ProtoVerifyRet").getAsJsonObject("Properties").get("enum").getAsInt());
    }
}
