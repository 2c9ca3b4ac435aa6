/*
 * Receives framework messages for an analytics bridge and turns each one into a typed call on a
 * subclass. processMessage switches on the message id, reads the named properties out of the
 * message and passes them to the matching abstract Receive_ method. processMessageCall does the
 * same for GetSDKId, the one request that returns a value. Subclasses supply the Receive_ bodies
 * and can build that reply with Ret_GetSDKIdRet.
 */
package com.gallaria.umeng;

import android.util.Log;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

abstract class CISUmengProtocol implements CISApiDispatcher.CISApiProtocol {
	/**
	 * Used as the log tag for dispatch errors and as the protocol name of replies built by the
	 * one-argument Ret_GetSDKIdRet.
	 */
	public static String PROTOCOL = "com.gallaria.umeng";
	public static String PROTOCOL_ANALYTICS = "com.gallaria.analytics";
	public void Log(String msg)
	{
		Log.d("CISUmeng", msg);
	}
	
	/**
	 * Handles one-way messages. Ids not listed fall through the switch and are ignored. Any
	 * exception thrown while reading properties or inside a handler is logged here instead of
	 * propagating to the caller.
	 */
	public final void processMessage(String msg_id, CISApiDispatcher.CISApiMessage msg){
		try {
			switch (msg_id) {
			case "SDKInit":
				Receive_SDKInit (msg.getProperty("data", HashMap.class));
				break;
			case "LogEvent":
				Receive_LogEvent (msg.getPropertyString("name"),
						msg.getProperty("data", HashMap.class));
				break;
			case "LogTransection":
				Receive_LogTransection (msg.getPropertyString("item"), msg.getPropertyString("transId"), msg.getPropertyString("sku"), 
						msg.getPropertyDouble("price"), msg.getPropertyString("currencyCode"),
						msg.getProperty("data", HashMap.class));
				break;
			case "LogException":
				Receive_LogException (msg.getPropertyString("desc"), msg.getPropertyBool("isFatal"), msg.getPropertyString("exceptType"), 
						msg.getPropertyString("stackTrace"),
						msg.getProperty("data", HashMap.class));
				break;
			case "LogSpecialEvent":
				// The numeric eventType is mapped to the enum before the handler sees it.
				Receive_LogSpecialEvent (Defines.AnalyticsSpecialEvent.fromInteger(msg.getPropertyInt("eventType"))
						, msg.getProperty("data", HashMap.class));
				break;
			case "LogUserData":
				Receive_LogUserData (msg.getPropertyString("userId"), msg.getPropertyString("gender"), msg.getPropertyInt("age"), msg.getPropertyString("version"));
				break;
			case "StartSession":
				Receive_StartSession (msg.getPropertyString("userId"));
				break;
			case "EndSession":
				Receive_EndSession (msg.getPropertyString("userId"));
				break;
			case "RegistSuperProperty":
				Receive_RegistSuperProperty(msg.getProperty("data", HashMap.class));
				break;
			case "UnregisterSuperProperty":
				// Keys arrive as a string array, while the other map-based handlers receive a
				// HashMap.
				Receive_UnregisterSuperProperty(msg.getProperty("keys", String[].class));
				break;
			}
		} catch (Exception e) {
			Log.e(PROTOCOL, "ProcessMsg - " + msg_id + "error: " + e.getMessage());
		}
	}

	/**
	 * Returns the handler's reply for GetSDKId. Any other id, or an exception from the handler,
	 * yields null.
	 */
	public final CISApiDispatcher.CISApiMessage processMessageCall(String msg_id, CISApiDispatcher.CISApiMessage msg){
		try {
			switch (msg_id) {
			case "GetSDKId":
				return Receive_GetSDKId ();
			}
		} catch (Exception e) {
			Log.e(PROTOCOL, "ProcessMsg - " + msg_id + "error: " + e.getMessage());
		}
		return null;
}

	/**
	 * Builds a "ret" message under PROTOCOL and leaves out the id property when id is null.
	 */
	public CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
	{
		CISApiDispatcher.CISApiMessage m = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
		if(id!=null)
			m.putProperty("id", id);
		return m;
	}
	
	/**
	 * Works like the overload above but lets the caller choose the protocol name, for example
	 * PROTOCOL_ANALYTICS.
	 */
	public CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String protocol , String id)
	{
		CISApiDispatcher.CISApiMessage m = CISApiDispatcher.CISApiMessage.create(protocol, "ret");
		if(id!=null)
			m.putProperty("id", id);
		return m;
	}
	abstract void Receive_SDKInit (HashMap data);


	abstract void Receive_LogEvent (String name, HashMap data);


	abstract void Receive_LogSpecialEvent (Defines.AnalyticsSpecialEvent event, HashMap data);


	abstract void Receive_LogTransection (String item, String transId, String sku, 
			double price, String currencyCode,
			HashMap data);


	abstract void Receive_LogUserData (String userId, String gender, int age, String version);


	abstract void Receive_LogException (String desc, boolean isFatal, String exceptType, 
			String stackTrace,
			HashMap data);


	abstract void Receive_StartSession (String userId);


	abstract void Receive_EndSession (String userId);
	
	abstract void Receive_RegistSuperProperty (HashMap data);
	
	abstract void Receive_UnregisterSuperProperty(String[] keys);


	abstract CISApiDispatcher.CISApiMessage Receive_GetSDKId ();
}
