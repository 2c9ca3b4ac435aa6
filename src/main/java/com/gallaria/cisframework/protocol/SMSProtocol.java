/*
 * Routes SMS and phone-number verification messages between CISApiDispatcher and verification
 * implementations registered by name, and builds the replies. RegisterProtocol stores an
 * implementation in the static SDKProtocolDict and registers the shared SMSProtocol receiver under
 * the SMS category; the dispatcher then calls processMessage or processMessageCall, which find the
 * implementation by msg.Protocol and forward decoded arguments. Asynchronous outcomes go back
 * through the Send_ methods tagged with PROTOCOL, while synchronous calls return messages from the
 * Ret_ builders. Dispatch_Message and Dispatch_MessageCall have no handlers, so every supported
 * method must be handled in the two switches.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;

import java.util.ArrayList;
import java.util.HashMap;

public final class SMSProtocol implements CISApiDispatcher.CISApiProtocol
{
	public static String PROTOCOL = "com.gallaria.sms";
	private static SMSProtocol instance;
	private static SMSProtocol GetInstance()
	{
		if (instance == null) instance = new SMSProtocol();
		return instance;
	}
	public void Log(String msg)
	{
		android.util.Log.d("CISSMS", msg);
	}
	/**
	 * Operations a verification implementation must handle; the two methods returning a message
	 * answer synchronous calls through processMessageCall, the others arrive through
	 * processMessage.
	 */
	public interface ISMSProtocol
	{
		CISApiDispatcher.CISApiMessage Receive_GetSupportedVerifyType();
		void Receive_RefreshSMSCountryCode();
		void Receive_RequestVerification(CISSMSVerifyType type,String zone,String phone,String template,HashMap ext);
		void Receive_SDKInit(HashMap data,Defines.ProtocolCategory category);
		CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
		void Receive_RequestPNVPreverification();
	}
	public enum CISSMSRetCode
	{
		SUCCESS(0),
		ER_SMS_SEND_FAIL(8300),
		ER_SMS_SEND_LIMIT(8301),
		ER_SMS_FREQUENCY_LIMIT(8302),
		ER_SMS_INVALID_PHONE_NUMBER(8303),
		ER_SMS_INVALID_PARAMS(8304),
		ER_CODE_INVALID(8305),
		ER_SMS_CANCEL(8306);
		private final int value;

		public int getValue() {
			return value;
		}

		CISSMSRetCode(int value) {
			this.value = value;
		}

		/**
		 * Only 0 and 8300 to 8306 are recognised; any other code, e.g. 8307, returns null.
		 */
		public static CISSMSRetCode fromInteger(int value) {
			switch (value) {
				case 0: return SUCCESS;
				case 8300: return ER_SMS_SEND_FAIL;
				case 8301: return ER_SMS_SEND_LIMIT;
				case 8302: return ER_SMS_FREQUENCY_LIMIT;
				case 8303 : return  ER_SMS_INVALID_PHONE_NUMBER;
				case 8304: return ER_SMS_INVALID_PARAMS;
				case 8305: return ER_CODE_INVALID;
				case 8306: return ER_SMS_CANCEL;
			}
			return null;
		}
	}
	public enum CISSMSVerifyType
	{
		SMS(0),
		PhoneNumber(1),
		Combined(2);
		private final int value;

		public int getValue() {
			return value;
		}

		CISSMSVerifyType(int value) {
			this.value = value;
		}

		/**
		 * Unrecognised values return null; for example a RequestVerification message with type 3
		 * reaches Receive_RequestVerification with a null type.
		 */
		public static CISSMSVerifyType fromInteger(int value) {
			switch (value) {
				case 0: return SMS;
				case 1: return PhoneNumber;
				case 2 : return  Combined;
			}
			return null;
		}
	}
	public static class CISSMSCountryCode
	{
		public String zone;
		public String rule;
	}
	/**
	 * Payload wrapped in APIResult by Send_RequestVerificationResult; errcode and usedType hold
	 * enum constants rather than raw integers.
	 */
	public static class CISSMSVerificationResult
	{
		public CISSMSRetCode errcode;
		public String phone;
		public String zone;
		public String token;
		public CISSMSVerifyType usedType;
		public String provider;
	}
	public static class CISSMS_PreVerificationResult
	{
		public String securityPhone;
		public String slogan;
		public String privacyName;
		public String privacyUrl;
		public String service_operator;
	}
	public static void Send_SDKInitResult(String sdkId,boolean success,HashMap extra)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"SDKInitResult");
		if(sdkId != null)
		msg.putProperty("sdkId", sdkId);
		msg.putProperty("success", success);
		if(extra != null)
		msg.putProperty("extra", extra);
		CISApiDispatcher.SendMessage(msg);
	}
	/**
	 * Posts RefreshSMSCountryCodeResult; a null list leaves the codes property out entirely.
	 */
	public static void Send_RefreshSMSCountryCodeResult(ArrayList<CISSMSCountryCode> codes)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"RefreshSMSCountryCodeResult");
		if(codes != null)
		msg.putProperty("codes", codes);
		CISApiDispatcher.SendMessage(msg);
	}
	public static void Send_RequestVerificationResult(APIResult<CISSMSVerificationResult> result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"RequestVerificationResult");
		msg.putProperty("result", result);
		CISApiDispatcher.SendMessage(msg);
	}
	/**
	 * Uses the same result key as RequestVerificationResult, so receivers tell the two apart by
	 * method name.
	 */
	public static void Send_PNVPreVerificationResult(APIResult<CISSMS_PreVerificationResult> preVerificationResult)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"PNVPreVerificationResult");
		msg.putProperty("result", preVerificationResult);
		CISApiDispatcher.SendMessage(msg);
	}
    public enum SMSSDKEnum {

		DummySMSSDKInfo(0),
		MobSMSSDKInfo(1),
		LeanSMSSDKInfo(2);

        public int getValue() { return this.value;}
		private final int value;
        /**
         * As with the other enums, values outside 0 to 2 return null.
         */
        public static SMSSDKEnum fromInteger(int value)
        {
            switch (value)
            {
            	case 0: return DummySMSSDKInfo;
            	case 1: return MobSMSSDKInfo;
            	case 2: return LeanSMSSDKInfo;

            }
            return null;
        }
        SMSSDKEnum(int value){this.value = value;}
    }

	/**
	 * Keyed by registration name; re-registering a name replaces the entry, and an unknown
	 * msg.Protocol makes lookups return null.
	 */
	private static HashMap<String,ISMSProtocol> SDKProtocolDict = new HashMap<String,ISMSProtocol>();
	public static void RegisterProtocol(String name,ISMSProtocol inst)
	{
		SDKProtocolDict.put(name, inst);
		CISApplication.Log("CIS","SMS regist:" + inst);
		CISApiDispatcher.RegistReceiver(name,SMSProtocol.GetInstance(),new Defines.ProtocolCategory[]{Defines.ProtocolCategory.SMS});
	}
	@Override
	public void processMessage(String msgStr,CISApiDispatcher.CISApiMessage msg) {
		try
		{
			switch(msgStr)
			{
				case "SDKInit_SMS":
				{
					HashMap dataDict = msg.getProperty("data", HashMap.class);
					Defines.ProtocolCategory category =Defines.ProtocolCategory.fromInteger( msg.getPropertyInt("category"));
					SDKProtocolDict.get(msg.Protocol).Receive_SDKInit(dataDict,category);
				}
				break;
				case "RefreshSMSCountryCode":
				{
					SDKProtocolDict.get(msg.Protocol).Receive_RefreshSMSCountryCode();
				}
				break;
				case "RequestVerification":
				{
					CISSMSVerifyType type = CISSMSVerifyType.fromInteger(msg.getPropertyInt("type"));
					String zone = msg.getPropertyString("zone");
					String phone = msg.getPropertyString("phone");
					String template = msg.getPropertyString("template");
					// Read under the key extra but passed on as the ext parameter.
					HashMap ext = msg.getProperty("extra", HashMap.class);
					SDKProtocolDict.get(msg.Protocol).Receive_RequestVerification(type,zone,phone,template,ext);
				}
				break;
				case "RequestPNVPreverification":
				{
					SDKProtocolDict.get(msg.Protocol).Receive_RequestPNVPreverification();
				}
				break;
			}
			Dispatch_Message(msgStr,msg);
		}
		catch (Exception ex)
		{
			android.util.Log.e (msg.Protocol,"ProcessMsg - " + msgStr + "\n " + ex);
			ex.printStackTrace();
		}
	}
	@Override
	public CISApiDispatcher.CISApiMessage processMessageCall(java.lang.String msgStr,CISApiDispatcher.CISApiMessage msg)
	{
		try
		{
			switch(msgStr)
			{
				case "GetSupportedVerifyType":
				{
					return SDKProtocolDict.get(msg.Protocol).Receive_GetSupportedVerifyType();
				}
				case "GetSDKId":
				{
					Defines.ProtocolCategory category =Defines.ProtocolCategory.fromInteger( msg.getPropertyInt("category"));
					return SDKProtocolDict.get(msg.Protocol).Receive_GetSDKId(category);
				}
			}
			return Dispatch_MessageCall(msgStr,msg);
		}
		catch (Exception ex)
		{
			android.util.Log.e (msg.Protocol,"ProcessMsg - " + msgStr + "\n " + ex);
			ex.printStackTrace();
		}
		return null;
	}
	public  static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"ret");
		if(id != null)
		msg.putProperty("id", id);
		return msg;
	}
	/**
	 * Builds, without sending, a "ret" reply listing the supported verification types; result is
	 * omitted when null.
	 */
	public static CISApiDispatcher.CISApiMessage Ret_GetSupportedVerifyTypeRet(ArrayList<CISSMSVerifyType> result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"ret");
		if(result != null)
		msg.putProperty("result", result);
		return msg;
	}
	/**
	 * Has no handlers, so the call at the end of processMessage has no effect.
	 */
	public boolean Dispatch_Message(String method,CISApiDispatcher.CISApiMessage msg)
	{
		return false;
	}
	public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(java.lang.String method,CISApiDispatcher.CISApiMessage msg)
	{
		return null;
	}


}
