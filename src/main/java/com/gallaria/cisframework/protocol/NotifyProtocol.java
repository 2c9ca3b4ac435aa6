/*
 * Routes notification messages between CISApiDispatcher and push-notification implementations
 * registered by name, and builds the messages sent back. RegisterProtocol stores an implementation
 * in the static SDKProtocolDict and registers the one shared NotifyProtocol receiver for that name
 * under the Notify category, so the dispatcher hands incoming messages to processMessage or
 * processMessageCall. Those look the implementation up by msg.Protocol, handle core methods in
 * their own switch, then pass the message to the attribution dispatchers, which act only if the
 * implementation also implements INotifyAttributionProtocol. Results go the other way through the
 * static Send_ methods, which post messages tagged with PROTOCOL, or through the Ret_ builders,
 * which return them.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class NotifyProtocol implements CISApiDispatcher.CISApiProtocol
{
	/**
	 * Protocol name stamped on every outgoing message built here; incoming lookups use
	 * msg.Protocol, which is the name given to RegisterProtocol, not this value.
	 */
	public static String PROTOCOL = "com.gallaria.notify";
	private static NotifyProtocol instance;
	/**
	 * Lazily creates the single receiver; every registered name is routed to this same instance,
	 * which tells implementations apart by msg.Protocol.
	 */
	private static NotifyProtocol GetInstance()
	{
		if (instance == null) instance = new NotifyProtocol();
		return instance;
	}
	public void Log(String msg)
	{
		android.util.Log.d("CISNotify", msg);
	}
	/**
	 * Core operations every notification implementation must handle; the two methods returning a
	 * message answer synchronous calls through processMessageCall, the rest arrive through
	 * processMessage.
	 */
	public interface INotifyProtocol
	{
		void Receive_NotifyEnable(boolean bEnable);
		CISApiDispatcher.CISApiMessage Receive_NotifyGetToken();
		void Receive_FetchCacheMsg(HashMap config);
		CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
		void Receive_SDKInit(HashMap data,Defines.ProtocolCategory category);
	}
/**
 * Optional extension: implementations that also implement this receive tag, badge, account and
 * user-attribute messages through Dispatch_INotifyAttributionProtocol, while plain INotifyProtocol
 * implementations never see them.
 */
public interface INotifyAttributionProtocol extends INotifyProtocol
{
    void Receive_NotifyGetTags();
    void Receive_NotifySetBadge(int badge);
    void Receive_NotifyAddTags(ArrayList<String> tags);
    void Receive_NotifyDeleteTags(ArrayList<String> tags);
    void Receive_NotifyAddAccounts(HashMap accountInfos);
    void Receive_NotifySetAccounts(HashMap accountInfos);
    void Receive_NotifyDelAccounts(HashMap accountInfos);
    void Receive_NotifyClearAccounts(HashMap accountInfos);
    void Receive_NotifyAddUserAttrs(HashMap attrs);
    void Receive_NotifyDelUserAttrs(HashMap attrs);
    void Receive_NotifySetUserAttrs(HashMap attrs);
}

	/**
	 * Payload wrapped in APIResult by Send_OnNotifyReceived and Send_OnNotifyReceivedClick; unset
	 * fields stay null.
	 */
	public static class NotifyMessage
	{
		public String content;
		public String title;
		public String customContent;
		public String traceId;
	}
	public enum CISNotifyRetCode
	{
		Success(0),
		OperateFailed(1);
		private final int value;

		public int getValue() {
			return value;
		}

		CISNotifyRetCode(int value) {
			this.value = value;
		}

		/**
		 * Maps a wire integer back to a constant; anything other than 0 or 1 falls through and
		 * returns null, e.g. fromInteger(2) gives null, so check before calling getValue.
		 */
		public static CISNotifyRetCode fromInteger(int value) {
			switch (value) {
				case 0: return Success;
				case 1: return OperateFailed;
			}
			return null;
		}
	}
	/**
	 * Posts SDKInitResult; sdkId and extra are left out of the message when null, while success is
	 * always included.
	 */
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
	public static void Send_OnNotifyReceivedClick(APIResult<NotifyMessage> result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"OnNotifyReceivedClick");
		msg.putProperty("result", result);
		CISApiDispatcher.SendMessage(msg);
	}
	public static void Send_OnNotifyReceived(APIResult<NotifyMessage> result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"OnNotifyReceived");
		msg.putProperty("result", result);
		CISApiDispatcher.SendMessage(msg);
	}

	public enum NotificationSDKEnum
	{
		DummyNotificationSDKInfo(0),
		UMengNotificationSDKInfo(1),
		TPNSNotificationSDKInfo(2),
		FirebaseNotificationSDKInfo(3),
		HarmonyNotificationSDKInfo(4);
		private final int value;

		public int getValue() {
			return value;
		}

		NotificationSDKEnum(int value) {
			this.value = value;
		}

		/**
		 * Values outside 0 to 4, e.g. 5, fall through the switch and return null.
		 */
		public static NotificationSDKEnum fromInteger(int value) {
			switch (value) {
				case 0: return DummyNotificationSDKInfo;
				case 1: return UMengNotificationSDKInfo;
				case 2: return TPNSNotificationSDKInfo;
				case 3 : return  FirebaseNotificationSDKInfo;
				case 4: return HarmonyNotificationSDKInfo;
			}
			return null;
		}
	}

	public NotifyProtocol()
	{
	}
	/**
	 * Shared across all registrations, keyed by registration name; registering the same name again
	 * replaces the earlier entry, and a name never registered makes every lookup below return
	 * null.
	 */
	protected static HashMap<String,INotifyProtocol> SDKProtocolDict = new HashMap<String,INotifyProtocol>();
	/**
	 * Must run before any message for name arrives, since it both fills SDKProtocolDict and tells
	 * the dispatcher to route that name to this receiver.
	 */
	public static void RegisterProtocol(String name,INotifyProtocol inst)
	{
		SDKProtocolDict.put(name, inst);
		CISApplication.Log("CIS","Notify regist:" + inst);
		CISApiDispatcher.RegistReceiver(name,NotifyProtocol.GetInstance(),new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Notify});
	}
	@Override
	public void processMessage(String msgStr,CISApiDispatcher.CISApiMessage msg) {
		try
		{
			switch(msgStr)
			{
				case "NotifyEnable":
				{
					boolean bEnable = msg.getPropertyBool("bEnable");
					SDKProtocolDict.get(msg.Protocol).Receive_NotifyEnable(bEnable);
				}
				break;
				case "FetchCacheMsg":
				{
					HashMap config = msg.getProperty("config",HashMap.class);
					SDKProtocolDict.get(msg.Protocol).Receive_FetchCacheMsg(config);
				}
				break;
				case "SDKInit_Notify":
				{
					HashMap dataDict = msg.getProperty("data", HashMap.class);
					// The category arrives as an integer and is converted with
					// Defines.ProtocolCategory.fromInteger before being forwarded.
					Defines.ProtocolCategory category =Defines.ProtocolCategory.fromInteger( msg.getPropertyInt("category"));
					SDKProtocolDict.get(msg.Protocol).Receive_SDKInit(dataDict,category);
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
				case "NotifyGetToken":
				{
					return SDKProtocolDict.get(msg.Protocol).Receive_NotifyGetToken();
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
	
	/**
	 * Builds, without sending, a reply named "ret" whose id property is present only when id is
	 * non-null.
	 */
	public  static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"ret");
		if(id != null)
		msg.putProperty("id", id);
		return msg;
	}
	
	/**
	 * Same shape as Ret_GetSDKIdRet, carrying token instead of id.
	 */
	public static CISApiDispatcher.CISApiMessage Ret_NotifyGetTokenRet(String token)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"ret");
		if(token != null)
		msg.putProperty("token", token);
		return msg;
	}
	/**
	 * Switches on msg.Method rather than on the method string processMessage received. The
	 * instanceof check lets plain INotifyProtocol implementations pass through untouched. Tag
	 * lists are decoded through a Gson TypeToken so the list keeps its String element type, while
	 * map payloads are decoded as raw HashMap.
	 */
	private static boolean Dispatch_INotifyAttributionProtocol(INotifyProtocol obj,CISApiDispatcher.CISApiMessage msg)
	{
		if(!(obj instanceof INotifyAttributionProtocol))return false;
		INotifyAttributionProtocol inst = (INotifyAttributionProtocol)obj;
		switch(msg.Method)
		{
			case "NotifyGetTags":
			{
				inst.Receive_NotifyGetTags();
			}
			break;
			case "NotifySetBadge":
			{
				int badge = msg.getPropertyInt("badge");
				inst.Receive_NotifySetBadge(badge);
			}
			break;
			case "NotifyAddTags":
			{
				ArrayList<String> tags = msg.getProperty("tags",new TypeToken<ArrayList<String>>() {}.getType());
				inst.Receive_NotifyAddTags(tags);
			}
			break;
			case "NotifyDeleteTags":
			{
				ArrayList<String> tags = msg.getProperty("tags",new TypeToken<ArrayList<String>>() {}.getType());
				inst.Receive_NotifyDeleteTags(tags);
			}
			break;
			case "NotifyAddAccounts":
			{
				HashMap accountInfos = msg.getProperty("accountInfos",HashMap.class);
				inst.Receive_NotifyAddAccounts(accountInfos);
			}
			break;
			case "NotifySetAccounts":
			{
				HashMap accountInfos = msg.getProperty("accountInfos",HashMap.class);
				inst.Receive_NotifySetAccounts(accountInfos);
			}
			break;
			case "NotifyDelAccounts":
			{
				HashMap accountInfos = msg.getProperty("accountInfos",HashMap.class);
				inst.Receive_NotifyDelAccounts(accountInfos);
			}
			break;
			case "NotifyClearAccounts":
			{
				HashMap accountInfos = msg.getProperty("accountInfos",HashMap.class);
				inst.Receive_NotifyClearAccounts(accountInfos);
			}
			break;
			case "NotifyAddUserAttrs":
			{
				HashMap attrs = msg.getProperty("attrs",HashMap.class);
				inst.Receive_NotifyAddUserAttrs(attrs);
			}
			break;
			case "NotifyDelUserAttrs":
			{
				HashMap attrs = msg.getProperty("attrs",HashMap.class);
				inst.Receive_NotifyDelUserAttrs(attrs);
			}
			break;
			case "NotifySetUserAttrs":
			{
				HashMap attrs = msg.getProperty("attrs",HashMap.class);
				inst.Receive_NotifySetUserAttrs(attrs);
			}
			break;
		}
		return false;
	}
	public boolean Dispatch_Message(String method,CISApiDispatcher.CISApiMessage msg)
	{
		// Null when nothing is registered under msg.Protocol, in which case the attribution
		// handlers are never reached.
		INotifyProtocol obj = SDKProtocolDict.get(msg.Protocol);
		if(obj == null)return false;
		if(Dispatch_INotifyAttributionProtocol(obj,msg))return true;
		return false;
	}
	private static CISApiDispatcher.CISApiMessage DispatchCall_INotifyAttributionProtocol(INotifyProtocol obj,CISApiDispatcher.CISApiMessage msg)
	{
		if(!(obj instanceof INotifyAttributionProtocol))return null;
		INotifyAttributionProtocol inst = (INotifyAttributionProtocol)obj;
		// No synchronous attribution methods are handled, so every path returns null.
		switch(msg.Method)
		{
		}
		return null;
	}
	public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(java.lang.String method,CISApiDispatcher.CISApiMessage msg)
	{
		INotifyProtocol obj = SDKProtocolDict.get(msg.Protocol);
		if(obj == null)return null;
		return DispatchCall_INotifyAttributionProtocol(obj,msg);
	}

	public static void Send_OnNotifyGetTags(APIResult<ArrayList<String>> result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"OnNotifyGetTags");
		msg.putProperty("result", result);
		CISApiDispatcher.SendMessage(msg);
	}
	/**
	 * General result channel: method and result are each included only when non-null, so a
	 * receiver must allow for either being absent.
	 */
	public static void Send_OnNotifyReturnMessage(String methodName,APIResult result)
	{
		CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL,"OnNotifyReturnMessage");
		if(methodName != null){
			msg.putProperty("method", methodName);
		}
		if (result != null) {
			msg.putProperty("result", result);
		}
 		CISApiDispatcher.SendMessage(msg);
	}
}
