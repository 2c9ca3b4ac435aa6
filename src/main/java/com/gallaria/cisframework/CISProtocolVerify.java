package com.gallaria.cisframework;

/**
 * Lets the game check the message format: the struct, class and enum it sends come back as they
 * were decoded, as a call's reply or, for a one-way message, as a ProtoVerifyRet event.
 */
public class CISProtocolVerify implements CISApiDispatcher.CISApiProtocol {
    public static final String PROTOCOL = "com.gallaria.protocolverify";

    private CISApiDispatcher.CISApiMessage verify(String method, CISApiDispatcher.CISApiMessage message) {
        CISApiDispatcher.CISApiMessage ret = CISApiDispatcher.CISApiMessage.create(PROTOCOL, method);
        ret.putProperty("struct", message.getProperty("struct", Defines.ProtoVerifyStruct.class));
        ret.putProperty("class", message.getProperty("class", Defines.ProtoVerifyClass.class));
        ret.putProperty("enum", message.getProperty("enum", Defines.ProtoVerifyEnum.class));
        return ret;
    }

    @Override
    public void processMessage(String method, CISApiDispatcher.CISApiMessage message) {
        CISApiDispatcher.SendMessage(verify("ProtoVerifyRet", message));
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage message) {
        return verify("ret", message);
    }
}
