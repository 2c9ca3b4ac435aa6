/*
 * Routes JSON messages between the game and native handlers that are registered per protocol
 * string. Incoming text becomes a CISApiMessage whose Properties hold the arguments as Gson trees,
 * and the receivers listed for its Protocol are called with that message set as the current
 * context. One-way messages move onto the main thread and reach every receiver. Calls run on the
 * caller's thread and stop at the first reply. Outgoing messages get an id before they go to the
 * game, and one Gson instance, writing enums as numbers, does the conversions.
 */
package com.gallaria.cisframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one bus between the game's C# side and the native handlers. The game calls ProcessMessage
 * (one-way) and ProcessMessageCall (returns the reply's JSON); native code answers with
 * SendMessage, which reaches the game object UNITY_OBJECT through UnitySendMessage.
 */
public class CISApiDispatcher {
    private static final String TAG = "CISApiDispatcher";
    public static final String UNITY_OBJECT = "CISApiDispatcher";
    public static final String UNITY_METHOD = "OnNativeMessage";

    /**
     * processMessageCall returns the reply, or null to let the next receiver of the protocol
     * answer.
     */
    public interface CISApiProtocol {
        void processMessage(String method, CISApiMessage message);
        CISApiMessage processMessageCall(String method, CISApiMessage message);
    }

    /**
     * Enums with getValue()/fromInteger(int) travel as their number.
     */
    private static final TypeAdapterFactory ENUM_AS_VALUE = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final Class<? super T> raw = type.getRawType();
            // Returning null hands the type back to Gson's other adapters, so an enum lacking
            // getValue or fromInteger(int) keeps Gson's usual name form.
            if (!raw.isEnum()) {
                return null;
            }
            final Method getValue;
            final Method fromInteger;
            try {
                getValue = raw.getMethod("getValue");
                fromInteger = raw.getMethod("fromInteger", int.class);
            } catch (NoSuchMethodException e) {
                return null;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    try {
                        // getValue's result is cut to an int; for example,
                        // CISIAPRetCode.ProductNotFound is written as 9001 and
                        // ProtoVerifyEnum.Failed as -1.
                        if (value == null) out.nullValue();
                        else out.value(((Number) getValue.invoke(value)).intValue());
                    } catch (ReflectiveOperationException e) {
                        throw new IOException(e);
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    try {
                        if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
                            in.nextNull();
                            return null;
                        }
                        // What a number without a matching constant turns into is up to the enum's
                        // own fromInteger.
                        return (T) fromInteger.invoke(null, in.nextInt());
                    } catch (ReflectiveOperationException e) {
                        throw new IOException(e);
                    }
                }
            };
        }
    };

    /**
     * LONG_OR_DOUBLE makes a number read into an Object slot a Long when it is integral and a
     * Double otherwise, instead of a Double every time.
     */
    static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(ENUM_AS_VALUE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static class CISApiMessage {
        public String Protocol;
        public String Method;
        public Long MessageId;
        private JsonObject Properties = new JsonObject();

        public static CISApiMessage create(String protocol, String method) {
            CISApiMessage msg = new CISApiMessage();
            msg.Protocol = protocol;
            msg.Method = method;
            return msg;
        }

        /**
         * A null map gives a message without arguments, and a null id leaves SendMessage to assign
         * one.
         */
        public static CISApiMessage create(String protocol, String method, Map<String, Object> params, Long id) {
            CISApiMessage msg = create(protocol, method);
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    msg.putProperty(e.getKey(), e.getValue());
                }
            }
            msg.MessageId = id;
            return msg;
        }

        public void putProperty(String key, Object value) {
            // Putting a key again replaces its value; a null value is stored as JSON null, which
            // the getters treat as absent.
            Properties.add(key, gson.toJsonTree(value));
        }

        public void SetMsgId(Long id) {
            MessageId = id;
        }

        private JsonElement get(String key) {
            JsonElement e = Properties.get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        public <T> T getProperty(String key, Class<T> cls) {
            JsonElement e = get(key);
            return e == null ? null : gson.fromJson(e, cls);
        }

        public <T> T getProperty(String key, Type type) {
            JsonElement e = get(key);
            return e == null ? null : gson.<T>fromJson(e, type);
        }

        public String getPropertyString(String key) {
            JsonElement e = get(key);
            return e == null ? null : e.getAsString();
        }

        public boolean getPropertyBool(String key) {
            JsonElement e = get(key);
            return e != null && e.getAsBoolean();
        }

        public int getPropertyInt(String key) {
            JsonElement e = get(key);
            // Absent keys give 0 here and in the other numeric getters, and false in
            // getPropertyBool, so a stored 0 and a missing key look the same.
            return e == null ? 0 : e.getAsInt();
        }

        public long getPropertyLong(String key) {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsLong();
        }

        public float getPropertyFloat(String key) {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsFloat();
        }

        public double getPropertyDouble(String key) {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsDouble();
        }

        public String convertToJson() {
            return gson.toJson(this);
        }

        public static CISApiMessage parsingFromJson(String json) {
            CISApiMessage msg = gson.fromJson(json, CISApiMessage.class);
            // An explicit "Properties": null decodes to a null field, so it is replaced here and
            // the getters and putProperty find an object.
            if (msg.Properties == null) {
                msg.Properties = new JsonObject();
            }
            return msg;
        }

        @Override
        public String toString() {
            return convertToJson();
        }
    }

    /**
     * Maps each protocol name to its receivers in registration order; it is touched only inside
     * synchronized methods.
     */
    private static final HashMap<String, List<CISApiProtocol>> s_receivers = new HashMap<>();
    /**
     * Holds the message while dispatch or ProcessMessageCall runs handlers, then goes back to the
     * value it had before.
     */
    private static CISApiMessage s_msgCtx;
    private static Long s_nextSendMsgId;
    /**
     * Starts at 0, so the first fresh id is 1.
     */
    private static long s_lastMsgId = 0;

    public static void RegistReceiver(String protocol, CISApiProtocol receiver) {
        RegistReceiver(protocol, receiver, null);
    }

    /**
     * A receiver is held once per protocol: registering it again, or another instance of its
     * class (an SDK created anew), keeps one entry, in its first place.
     */
    public static synchronized void RegistReceiver(String protocol, CISApiProtocol receiver, Defines.ProtocolCategory[] categories) {
        List<CISApiProtocol> list = s_receivers.get(protocol);
        if (list == null) {
            list = new ArrayList<>();
            s_receivers.put(protocol, list);
        }
        CISApplication.LogD(TAG, "regist " + protocol);
        for (int i = 0; i < list.size(); i++) {
            // Matching is by exact runtime class, and the new instance takes the old slot. In the
            // tests, registering silent, a, b and then silent again leaves the order silent, a, b.
            if (list.get(i).getClass() == receiver.getClass()) {
                list.set(i, receiver);
                return;
            }
        }
        list.add(receiver);
    }

    private static synchronized List<CISApiProtocol> receiversOf(String protocol) {
        List<CISApiProtocol> list = s_receivers.get(protocol);
        // The copy is made under the lock, so a handler that registers during a call doesn't
        // change the list being walked; an unknown protocol gives an empty list.
        return list == null ? new ArrayList<CISApiProtocol>() : new ArrayList<>(list);
    }

    /**
     * The message being handled, so a handler can keep its MessageId for a later answer.
     */
    public static CISApiMessage MsgCtx() {
        // Not synchronized: read it inside a handler, on the handler's thread, because it is put
        // back once the handlers return.
        return s_msgCtx;
    }

    /**
     * The next SendMessage carries this id.
     */
    public static synchronized void SetNextSendMsgId(Long id) {
        s_nextSendMsgId = id;
    }

    /**
     * Sends a message to the game; returns the id it carries. A pending SetNextSendMsgId wins,
     * then the message's own id, else a new one.
     */
    public static long SendMessage(CISApiMessage msg) {
        synchronized (CISApiDispatcher.class) {
            // Ids are chosen under the class lock, so two senders can't take the same pending or
            // fresh id. For example, after SetNextSendMsgId(4242) the next send carries 4242, and
            // the one after keeps its own id or gets the next count.
            if (s_nextSendMsgId != null) {
                msg.MessageId = s_nextSendMsgId;
                s_nextSendMsgId = null;
            } else if (msg.MessageId == null) {
                msg.MessageId = ++s_lastMsgId;
            }
        }
        // The message is serialised after its id is settled, so MessageId is in the JSON the game
        // gets; the send itself runs outside the lock.
        UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, msg.convertToJson());
        return msg.MessageId;
    }

    public static void UnitySendMessage(String object, String method, String text) {
        UnityPlayer.UnitySendMessage(object, method, text);
    }

    /**
     * The game's one-way message: each receiver of its protocol gets it once, on the main thread.
     */
    public static void ProcessMessage(String json) {
        final CISApiMessage msg = CISApiMessage.parsingFromJson(json);
        // On the main thread the handlers run inside this call; from any other thread they run
        // later, and ProcessMessage returns first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(msg);
                }
            });
        }
    }

    private static void dispatch(CISApiMessage msg) {
        // Saving the context and restoring it in finally lets a nested dispatch hand back the
        // outer message, and a throwing handler can't leave its message behind; the throw still
        // skips the remaining receivers.
        CISApiMessage prev = s_msgCtx;
        s_msgCtx = msg;
        try {
            for (CISApiProtocol receiver : receiversOf(msg.Protocol)) {
                receiver.processMessage(msg.Method, msg);
            }
        } finally {
            s_msgCtx = prev;
        }
    }

    /**
     * The game's call: answered by the first receiver of its protocol that returns a reply, which
     * carries the request's MessageId. Null when none answers.
     */
    public static String ProcessMessageCall(String json) {
        // There is no main-thread hop here: handlers run on the caller's thread, under the same
        // context rule as dispatch.
        CISApiMessage msg = CISApiMessage.parsingFromJson(json);
        CISApiMessage prev = s_msgCtx;
        s_msgCtx = msg;
        try {
            for (CISApiProtocol receiver : receiversOf(msg.Protocol)) {
                CISApiMessage ret = receiver.processMessageCall(msg.Method, msg);
                if (ret != null) {
                    // Overwriting the reply's id pairs it with the request; for example, a call
                    // with id 77 gets a reply with id 77, and later receivers aren't asked.
                    ret.MessageId = msg.MessageId;
                    return ret.convertToJson();
                }
            }
        } finally {
            s_msgCtx = prev;
        }
        // Reached when the protocol has no receivers or every receiver returned null.
        Log.w(TAG, "no reply for " + msg.Protocol + " " + msg.Method);
        return null;
    }
}
