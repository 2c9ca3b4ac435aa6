/*
 * Routes messages of the Supply category between the dispatcher and per-feature handlers, and
 * builds the messages sent back. A handler is registered under a protocol string with
 * RegisterProtocol. That stores the handler in the static SDKProtocolDict and registers the one
 * shared SupplyProtocol instance with CISApiDispatcher. One-way messages go through processMessage
 * to Dispatch_Message, and calls that expect a reply go through processMessageCall to
 * Dispatch_MessageCall; both look the handler up by msg.Protocol, then try each feature interface
 * in a fixed order, choosing a branch by instanceof and by msg.Method. Static Send_ helpers push
 * notifications through CISApiDispatcher.SendMessage, while Ret_ helpers only build a reply named
 * "ret" that a handler returns from a call method.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApiDispatcher.CISApiProtocol;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines.ProtocolCategory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the single receiver for every registered Supply protocol string. It holds no
 * per-protocol state of its own, because the handler for a message is looked up again in
 * SDKProtocolDict on each delivery.
 */
public final class SupplyProtocol implements CISApiProtocol {

	/**
	 * Created on first use by GetInstance and reused afterwards, so every protocol registered
	 * through RegisterProtocol points the dispatcher at this same object.
	 */
	private static SupplyProtocol instance;

	/**
	 * Creates the instance lazily on the first call; later calls, including every later
	 * RegisterProtocol, get that same object back.
	 */
	private static SupplyProtocol GetInstance() {
		if (SupplyProtocol.instance == null) {
			SupplyProtocol.instance = new SupplyProtocol();
		}

		return SupplyProtocol.instance;
	}

	/**
	 * Writes a debug line under the fixed tag "CISSupply". The error paths in this class log
	 * through android.util.Log directly, with msg.Protocol as the tag instead.
	 */
	public void Log(String msg) {
		Log.d("CISSupply", msg);
	}

	/**
	 * Protocol name stamped on every message built by the Send_ and Ret_ helpers, whatever
	 * protocol string the handler was registered under.
	 */
	public static String PROTOCOL = "com.gallaria.supply";
	/**
	 * String form of the Supply category, computed once when the class loads.
	 */
	public static final String CATEGORY = ProtocolCategory.Supply.toString();

	/**
	 * Must run before any message for this protocol arrives, because both dispatch paths find the
	 * handler by msg.Protocol and find nothing otherwise.
	 */
	public static void RegisterProtocol(String protocol,
			ISupplyProtocol callback) {
		// The map is written before the dispatcher learns of the receiver, so a message delivered
		// as soon as RegistReceiver returns already finds its handler. Registering the same
		// protocol again replaces the earlier handler.
		SupplyProtocol.SDKProtocolDict.put(protocol, callback);
		CISApplication.Log("CIS", "Supply regist:" + callback);
		// Every protocol is registered with the same singleton, and only for the Supply category.
		CISApiDispatcher.RegistReceiver(protocol, SupplyProtocol.GetInstance(),
				new ProtocolCategory[]{ProtocolCategory.Supply});
	}

	/**
	 * Base contract that every feature interface below extends, so any handler, whatever features
	 * it adds, must answer SDK initialization and the SDK id query.
	 */
	public static interface ISupplyProtocol {
		public void Receive_SDKInit(HashMap data,
				ProtocolCategory protocolCategory);

		public CISApiMessage Receive_GetSDKId(ProtocolCategory protocolCategory);
	}

	/**
	 * Shared by the static registration path and both instance dispatch paths. Keys are protocol
	 * strings as they arrive in msg.Protocol, and each key holds one handler.
	 */
	protected static HashMap<String, ISupplyProtocol> SDKProtocolDict = new HashMap<>();

	/**
	 * Handles one-way messages, which return nothing to the sender. Exceptions from the lookup,
	 * from property reads or from handler code are caught and logged here and are not passed back
	 * to the dispatcher.
	 */
	@Override
	public void processMessage(String meth, CISApiMessage msg) {
		try {
			switch (meth) {
			// Initialization is handled here, ahead of the feature chain, because it belongs to
			// the base interface that every handler implements.
			case "SDKInit_Supply": {
				// Read as a raw HashMap because the init payload has no fixed shape; the map goes
				// to the handler as read.
				HashMap data = msg.getProperty("data",HashMap.class);
				// The category arrives as a number, is narrowed to int and is turned back into a
				// ProtocolCategory before it reaches the handler.
				ProtocolCategory category = ProtocolCategory.fromInteger(msg.getPropertyInt("category"));
				// If no handler is registered for msg.Protocol this is null, so the call below
				// throws and the catch block logs the failure.
				ISupplyProtocol callback = SDKProtocolDict.get(msg.Protocol);
				callback.Receive_SDKInit(data, category);

			}
			// This break only leaves the switch, so an init message is still passed to
			// Dispatch_Message afterwards. No feature case in this class matches "SDKInit_Supply",
			// so no handler method runs a second time.
			break;
			}
			// Every method not handled above, and the init message as well, reaches the feature
			// chain here; the boolean it returns is ignored.
			this.Dispatch_Message(meth, msg);
		} catch (Exception ex) {
			// The log tag is the message's protocol string, so a failure appears under the name
			// the handler was registered with.
			Log.e(msg.Protocol, "ProcessMsg - " + meth + "\n " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Handles calls that expect a reply message. The result is whatever the matching handler
	 * method returns, or null when nothing matched or an exception was caught.
	 */
	@Override
	public CISApiMessage processMessageCall(String meth, CISApiMessage msg) {
		CISApiMessage ret = null;
		try {
			switch (meth) {
			// The SDK id query belongs to the base interface. It is answered directly and returns
			// before the feature chain is consulted.
			case "GetSDKId": {
				ProtocolCategory category = ProtocolCategory.fromInteger(msg.getPropertyInt("category"));
				ISupplyProtocol callback = SDKProtocolDict.get(msg.Protocol);
				// If no handler is registered, callback is null and this throws; the catch logs it
				// and the method returns null.
				return callback.Receive_GetSDKId(category);
			}
			}
			// Reached only for methods other than GetSDKId. ret stays null when no feature
			// interface claims the method.
			ret = Dispatch_MessageCall(meth, msg);
		} catch (Exception ex) {
			Log.e(msg.Protocol, "ProcessMsg - " + meth + "\n " + ex);
			ex.printStackTrace();
		}
		// Null here means either that nothing matched or that a failure was caught; the caller
		// cannot tell the two apart from the return value.
		return ret;
	}

	/**
	 * Each constant carries an explicit integer equal to its position, from 0 for
	 * DummySupplementarySDKInfo to 43 for HuaweiGameCommunitySupplementarySDKInfo. getValue and
	 * fromInteger convert between a constant and that integer, so renumbering a constant changes
	 * which constant a given integer stands for.
	 */
	public enum SupplementarySDKEnum {
		DummySupplementarySDKInfo(0),
		QRLaunchSupplementarySDKInfo(1),
		QRScanSupplementarySDKInfo(2),
		RatingSupplementarySDKInfo(3),
		LocaleInfoSupplementarySDKInfo(4),
		LocalNotificationSupplementarySDKInfo(5),
		ImagePickerSupplementarySDKInfo(6),
		FacebookAdvertisingSupplementarySDKInfo(7),
		QRScanLiteSupplementarySDKInfo(8),
		UGUIDialogBoxSupplementarySDKInfo(9),
		SaveImageSupplementarySDKInfo(10),
		TapjoySupplementarySDKInfo(11),
		TapTapAntiAddictionSupplementarySDKInfo(12),
		AdjustSupplementarySDKInfo(13),
		PasteboardSupplementarySDKInfo(14),
		WebViewSupplementarySDKInfo(15),
		TapTapForumSupplementarySDKInfo(16),
		MSDKSupplementarySDKInfo(17),
		LocationSupplementarySDKInfo(18),
		OBBSupplementarySDKInfo(19),
		ScreenShotSupplementarySDKInfo(20),
		ImageSupplementarySDKInfo(21),
		XcrashSupplementarySDKInfo(22),
		GMSGamesSupplementarySDKInfo(23),
		KeyboardSupplementarySDKInfo(24),
		AppleADsSupplementarySDKInfo(25),
		MSAAndroidIdsSDKInfo(26),
		AppPreferenceSupplementarySDKInfo(27),
		AndroidScreenFitSupplementarySDKInfo(28),
		ATTSupplementarySDKInfo(29),
		GameCenterSupplementarySDKInfo(30),
		PADSupplementarySDKInfo(31),
		XcodeAppExtSupplementarySDKInfo(32),
		HealthKitSupplementarySDKInfo(33),
		CustomerServiceSupplementarySDKInfo(34),
		TapTapSDKMomentSupplementarySDKInfo(35),
		GoogleHealthKitSupplementarySDKInfo(36),
		HuaweiHealthKitSupplementarySDKInfo(37),
		XiaomiHealthKitSupplementarySDKInfo(38),
		ZendeskSupplementarySDKInfo(39),
		TwitterSupplementarySDKInfo(40),
		PrivacySupplementarySDKInfo(41),
		FacebookSupplementarySDKInfo(42),
		HuaweiGameCommunitySupplementarySDKInfo(43),
		/**
		 * Set once by the constructor and returned unchanged by getValue.
		 */
		;private final int value;

		private SupplementarySDKEnum(int val) {
			value = val;
		}

		/**
		 * Maps an integer back to its constant with an explicit switch, not by ordinal, so the
		 * cases must match the constructor values. For example, 5 gives
		 * LocalNotificationSupplementarySDKInfo.
		 */
		public static SupplementarySDKEnum fromInteger(int value) {
			switch(value) {
			case 0:
				return DummySupplementarySDKInfo;
			case 1:
				return QRLaunchSupplementarySDKInfo;
			case 2:
				return QRScanSupplementarySDKInfo;
			case 3:
				return RatingSupplementarySDKInfo;
			case 4:
				return LocaleInfoSupplementarySDKInfo;
			case 5:
				return LocalNotificationSupplementarySDKInfo;
			case 6:
				return ImagePickerSupplementarySDKInfo;
			case 7:
				return FacebookAdvertisingSupplementarySDKInfo;
			case 8:
				return QRScanLiteSupplementarySDKInfo;
			case 9:
				return UGUIDialogBoxSupplementarySDKInfo;
			case 10:
				return SaveImageSupplementarySDKInfo;
			case 11:
				return TapjoySupplementarySDKInfo;
			case 12:
				return TapTapAntiAddictionSupplementarySDKInfo;
			case 13:
				return AdjustSupplementarySDKInfo;
			case 14:
				return PasteboardSupplementarySDKInfo;
			case 15:
				return WebViewSupplementarySDKInfo;
			case 16:
				return TapTapForumSupplementarySDKInfo;
			case 17:
				return MSDKSupplementarySDKInfo;
			case 18:
				return LocationSupplementarySDKInfo;
			case 19:
				return OBBSupplementarySDKInfo;
			case 20:
				return ScreenShotSupplementarySDKInfo;
			case 21:
				return ImageSupplementarySDKInfo;
			case 22:
				return XcrashSupplementarySDKInfo;
			case 23:
				return GMSGamesSupplementarySDKInfo;
			case 24:
				return KeyboardSupplementarySDKInfo;
			case 25:
				return AppleADsSupplementarySDKInfo;
			case 26:
				return MSAAndroidIdsSDKInfo;
			case 27:
				return AppPreferenceSupplementarySDKInfo;
			case 28:
				return AndroidScreenFitSupplementarySDKInfo;
			case 29:
				return ATTSupplementarySDKInfo;
			case 30:
				return GameCenterSupplementarySDKInfo;
			case 31:
				return PADSupplementarySDKInfo;
			case 32:
				return XcodeAppExtSupplementarySDKInfo;
			case 33:
				return HealthKitSupplementarySDKInfo;
			case 34:
				return CustomerServiceSupplementarySDKInfo;
			case 35:
				return TapTapSDKMomentSupplementarySDKInfo;
			case 36:
				return GoogleHealthKitSupplementarySDKInfo;
			case 37:
				return HuaweiHealthKitSupplementarySDKInfo;
			case 38:
				return XiaomiHealthKitSupplementarySDKInfo;
			case 39:
				return ZendeskSupplementarySDKInfo;
			case 40:
				return TwitterSupplementarySDKInfo;
			case 41:
				return PrivacySupplementarySDKInfo;
			case 42:
				return FacebookSupplementarySDKInfo;
			case 43:
				return HuaweiGameCommunitySupplementarySDKInfo;
			// Anything outside 0 to 43, such as 44 or -1, gives null, and callers must allow for
			// that.
			default:
				return null;
			}
		}
		/**
		 * Returns the constructor value, for example 13 for AdjustSupplementarySDKInfo.
		 */
		public int getValue() {
			return value;
		}
	}
	/**
	 * Builds the reply a handler returns from Receive_GetSDKId. The message name is "ret" and its
	 * protocol is PROTOCOL.
	 */
	public static CISApiMessage Ret_GetSDKIdRet(String id)
	{
		// <LineParam(id("String" ,"SDK ID", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		// A null id leaves the "id" key out of the reply instead of storing null.
		if (id != null)
		{
			ret.putProperty("id", id);
		}
		return ret;
	}

	/**
	 * Pushes an initialization outcome as a message of its own, unlike the Ret_ helpers, which
	 * only build a reply for a call.
	 */
	public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
	{
		// <LineParam(sdkId("String" ,"ID of the SDK serviced", n/a))
		// <LineParam(success("boolean" ,"True if successfuly", n/a))
		// <LineParam(extra("HashMap" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "SDKInitResult");
		if (sdkId != null)
		{
			message.putProperty("sdkId", sdkId);
		}
		// success is a primitive and is always written; sdkId and extra are written only when they
		// are non-null.
		message.putProperty("success", success);
		if (extra != null)
		{
			message.putProperty("extra", extra);
		}
		// The message is sent inside this call; nothing is queued or returned.
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Runs a one-way message through each feature interface in a fixed order. It returns false
	 * when no handler is registered for msg.Protocol, and true only if some helper reports the
	 * message as handled.
	 */
	public boolean Dispatch_Message(String meth, CISApiMessage msg) {
		final ISupplyProtocol callback = SDKProtocolDict.get(msg.Protocol);

		// With no registered handler the message is dropped quietly here, whereas the init case in
		// processMessage throws and logs.
		if (callback == null) {
			return false;
		}

		// flag is never changed, so the switch below always enters at case 0 and every helper is
		// reached in order.
		boolean flag = false;

		// Each case falls through to the next protocol until one reports the message as handled
		switch (flag ? 1 : 0) {
		case 0: {
			// Every Dispatch_ helper in this class returns false, even after calling a handler
			// method, so control always falls through all twenty cases to the final return false.
			if (Dispatch_ISDKConfigProtocol(callback, msg))
				return true;
		}
		case 1: {
			if (Dispatch_ISupplyLocationProtocol(callback, msg))
				return true;
		}
		case 2: {
			if (Dispatch_ISupplyRatingProtocol(callback, msg))
				return true;
		}
		case 3: {
			if (Dispatch_ISupplyImageProtocol(callback, msg))
				return true;
		}
		case 4: {
			if (Dispatch_ISupplyScreenshotProtocol(callback, msg))
				return true;
		}
		case 5: {
			if (Dispatch_ISupplyLocalNotificationProtocol(callback, msg))
				return true;
		}
		case 6: {
			if (Dispatch_ISupplyTapTapForumProtocol(callback, msg))
				return true;
		}
		case 7: {
			if (Dispatch_ISupplyTapTapAntiAddictionProtocol(callback, msg))
				return true;
		}
		case 8: {
			if (Dispatch_ISupplyGameCommunityProtocol(callback, msg))
				return true;
		}
		case 9: {
			if (Dispatch_ISupplyWebViewProtocol(callback, msg))
				return true;
		}
		case 10: {
			if (Dispatch_ISupplyGameSvcProtocol(callback, msg))
				return true;
		}
		case 11: {
			if (Dispatch_ISupplyKeyboardProtocol(callback, msg))
				return true;
		}
		case 12: {
			if (Dispatch_ISupplyMSAAndroidIdsProtocol(callback, msg))
				return true;
		}
		case 13: {
			if (Dispatch_ISupplyAndroidScreenFitProtocol(callback, msg))
				return true;
		}
		case 14: {
			if (Dispatch_IAppPreferenceProtocol(callback, msg))
				return true;
		}
		case 15: {
			if (Dispatch_IPADProtocol(callback, msg))
				return true;
		}
		case 16: {
			if (Dispatch_IHealthKitProtocol(callback, msg))
				return true;
		}
		case 17: {
			if (Dispatch_ICustomerServiceProtocol(callback, msg))
				return true;
		}
		case 18: {
			if (Dispatch_ITwitterProtocol(callback, msg))
				return true;
		}
		case 19: {
			// Last in the order. A handler that implements several interfaces is offered the
			// message by each of them. Method names differ between interfaces, so only the
			// interface whose case matches msg.Method acts.
			if (Dispatch_IFacebookProtocol(callback, msg))
				return true;
		}
		}

		// Reached whenever no helper returns true, which with the helpers in this class is every
		// time a handler is registered.
		return false;
	}

	/**
	 * Runs a call through each interface's DispatchCall_ helper and returns the first non-null
	 * reply. If a handler method itself returns null, the later helpers are still tried.
	 */
	public CISApiMessage Dispatch_MessageCall(String meth, CISApiMessage msg) {
		CISApiMessage res = null;
		// A null callback means nothing is registered for this protocol, and the reply is null.
		final ISupplyProtocol callback = SDKProtocolDict.get(msg.Protocol);

		if (callback == null) {
			return null;
		}

		// res is still null here, so the first helper always runs; each later check skips the
		// remaining helpers once a reply exists.
		if (res == null) {
			res = DispatchCall_ISDKConfigProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyLocationProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyRatingProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyImageProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyScreenshotProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyLocalNotificationProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyTapTapForumProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyTapTapAntiAddictionProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyGameCommunityProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyWebViewProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyGameSvcProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyKeyboardProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyMSAAndroidIdsProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ISupplyAndroidScreenFitProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_IAppPreferenceProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_IPADProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_IHealthKitProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ICustomerServiceProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_ITwitterProtocol(callback, msg);
		}
		if (res == null) {
			res = DispatchCall_IFacebookProtocol(callback, msg);
		}

		// Null when nothing matched, for example for a call method name that appears in no
		// DispatchCall_ switch.
		return res;
	}

	// ---------------------------
	// ISDKConfigProtocol
	// ---------------------------
	public static CISApiMessage Ret_GetSDKConfigRet(String value)
	{
		// <LineParam(value("String" ,"configured value by given key", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		// Builds the reply for Receive_GetSDKConfig. A null value leaves the "value" key out, so
		// the caller sees an absent key.
		if (value != null)
		{
			ret.putProperty("value", value);
		}
		return ret;
	}

	/**
	 * Adds configuration exchange: a one-way push of a whole string map, and a call that looks up
	 * one key.
	 */
	public static interface ISDKConfigProtocol extends ISupplyProtocol {
		public void Receive_SetSDKConfig(HashMap<String, String> config);
		public CISApiMessage Receive_GetSDKConfig(String key);
	}

	/**
	 * Like the other Dispatch_ helpers, returns false both when the handler lacks this interface
	 * and when it has handled the message.
	 */
	private static boolean Dispatch_ISDKConfigProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof SupplyProtocol.ISDKConfigProtocol)) {
			return false;
		}
		ISDKConfigProtocol callbackImpl = (SupplyProtocol.ISDKConfigProtocol) callback;

		switch (msg.Method) {
		case "SetSDKConfig":{
			// Gson's TypeToken keeps the full generic type HashMap<String, String>, which a plain
			// Class literal cannot express; getProperty is given that Type to read the map.
			Type RefType = new TypeToken<HashMap<String, String>>(){}.getType();
			// Unchecked cast: the declared key and value types hold only as far as getProperty
			// honored the Type.
			HashMap<String, String> config = msg.getProperty("config", RefType);
			callbackImpl.Receive_SetSDKConfig(config);

		} break;
		}

		// Returning false lets Dispatch_Message go on to the next interface.
		return false;
	};

	/**
	 * Counterpart of Dispatch_ISDKConfigProtocol on the call path. Returns null if the handler
	 * lacks the interface or the method is not GetSDKConfig.
	 */
	private static CISApiMessage DispatchCall_ISDKConfigProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISDKConfigProtocol)) {
			return null;
		}
		ISDKConfigProtocol pCallback = (ISDKConfigProtocol) callback;
		switch (msg.Method) {
		case "GetSDKConfig": {
			// The key goes to the handler as read, with no check for a missing property.
			String key = msg.getPropertyString("key");
			// Whatever the handler returns, normally built with Ret_GetSDKConfigRet, becomes the
			// reply; a null makes Dispatch_MessageCall try the next interface.
			return pCallback.Receive_GetSDKConfig(key);
		}
		}
		return null;
	}

	// ---------------------------
	// ISDKConfigProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyLocationProtocol
	// ---------------------------
	public static enum LocationQueryStatus
	{
		/**
		 * Status codes 0 to 3 shared by the location replies and messages, which carry them as
		 * integers through getValue.
		 */
		Success(0),
		Failed(1),
		PermissionRequired(2),
		Timeout(3);
		private final int value;
		private LocationQueryStatus(int val) {
			value = val;
		}
		/**
		 * Exact inverse of getValue; values outside 0 to 3 give null.
		 */
		public static LocationQueryStatus fromInteger(int value) {
			switch(value) {
			case 0:
				return Success;
			case 1:
				return Failed;
			case 2:
				return PermissionRequired;
			case 3:
				return Timeout;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Reply to be returned from Receive_Location_InitLocation. Send_Location_InitLocationRet
	 * carries the same flag as a message of its own.
	 */
	public static CISApiMessage Ret_Location_InitLocationRet(boolean success)
	{
		// <LineParam(success("boolean" ,"true for success", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("success", success);
		return ret;
	}

	/**
	 * Reply for Receive_Location_GetTelephonyCountryCode. getValue is called on status, so a null
	 * status throws, while a null isoCountry only leaves that key out.
	 */
	public static CISApiMessage Ret_Location_GetTelephonyCountryCodeRet(SupplyProtocol.LocationQueryStatus status, String isoCountry)
	{
		// <LineParam(status("LocationQueryStatus" ,"", n/a))
		// <LineParam(isoCountry("String" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("status", status.getValue());
		if (isoCountry != null)
		{
			ret.putProperty("isoCountry", isoCountry);
		}
		return ret;
	}

	/**
	 * Pushes the init outcome as a message named "Location_InitLocationRet" instead of returning
	 * it from a call.
	 */
	public static void Send_Location_InitLocationRet(boolean success)
	{
		// <LineParam(success("boolean" ,"True for success", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_InitLocationRet");
		message.putProperty("success", success);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * One-way location result. status must be non-null, and the three strings are optional.
	 */
	public static void Send_Location_RequestLocationRet(SupplyProtocol.LocationQueryStatus status, String isoCountry, String locality, String subLocality, double longitude, double latitude)
	{
		// <LineParam(status("LocationQueryStatus" ,"", n/a))
		// <LineParam(isoCountry("String" ,"", n/a))
		// <LineParam(locality("String" ,"", n/a))
		// <LineParam(subLocality("String" ,"", n/a))
		// <LineParam(longitude("double" ,"", n/a))
		// <LineParam(latitude("double" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_RequestLocationRet");
		message.putProperty("status", status.getValue());
		if (isoCountry != null)
		{
			message.putProperty("isoCountry", isoCountry);
		}
		if (locality != null)
		{
			message.putProperty("locality", locality);
		}
		if (subLocality != null)
		{
			message.putProperty("subLocality", subLocality);
		}
		// The coordinates are primitives and are always written, so a failed query still carries
		// whatever numbers the caller passed.
		message.putProperty("longitude", longitude);
		message.putProperty("latitude", latitude);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Same content as Ret_Location_GetTelephonyCountryCodeRet, but pushed as a message of its own
	 * instead of returned; a null status throws.
	 */
	public static void Send_Location_GetTelephonyCountryCodeRet(SupplyProtocol.LocationQueryStatus status, String isoCountry)
	{
		//<LineParam(status("LocationQueryStatus" ,"Success if status == LocationQueryStatus.Success", n/a))
		//<LineParam(isoCountry("String" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_GetTelephonyCountryCodeRet");
		message.putProperty("status", status.getValue());
		if (isoCountry != null)
		{
			message.putProperty("isoCountry", isoCountry);
		}
		CISApiDispatcher.SendMessage(message);
	}
	/**
	 * One one-way request, and two calls that must return a reply message.
	 */
	public static interface ISupplyLocationProtocol extends ISupplyProtocol {
        public void Receive_Location_RequestLocation();
        public CISApiMessage Receive_Location_InitLocation();
        public CISApiMessage Receive_Location_GetTelephonyCountryCode();
	}
	/**
	 * Only Location_RequestLocation is one-way; the other two methods are handled by
	 * DispatchCall_ISupplyLocationProtocol.
	 */
	private static boolean Dispatch_ISupplyLocationProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof SupplyProtocol.ISupplyLocationProtocol)){
            return false;
        }
		ISupplyLocationProtocol callbackImpl = (SupplyProtocol.ISupplyLocationProtocol) callback;

		switch (msg.Method) {
		case "Location_RequestLocation":{
			callbackImpl.Receive_Location_RequestLocation();

		} break;
		}
		return false;
	};

	/**
	 * Returns the handler's reply for the two call methods and null for anything else.
	 */
	private static CISApiMessage DispatchCall_ISupplyLocationProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyLocationProtocol)) {
			return null;
		}
		ISupplyLocationProtocol pCallback = (ISupplyLocationProtocol) callback;
		switch (msg.Method) {
		case "Location_InitLocation": {
			return pCallback.Receive_Location_InitLocation();
		}
		case "Location_GetTelephonyCountryCode": {
			return pCallback.Receive_Location_GetTelephonyCountryCode();
		}
		}
		return null;
	}

	// ---------------------------
	// ISupplyLocationProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyRatingProtocol
	// ---------------------------
	public static enum RatingPlatform
	{
		/**
		 * Numbering starts at 1, so fromInteger(0) returns null; a sender that passes 0 gives the
		 * handler a null platform.
		 */
		AppStore(1),
		GooglePlay(2),
		Taptap(3);
		private final int value;
		private RatingPlatform(int val) {
			value = val;
		}
		public static RatingPlatform fromInteger(int value) {
			switch(value) {
			case 1:
				return AppStore;
			case 2:
				return GooglePlay;
			case 3:
				return Taptap;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Status codes 0 to 4, carried by the rating result messages.
	 */
	public static enum RatingQueryStatus
	{
		Success(0),
		Failed(1),
		AppRequired(2),
		SystemUnavailable(3),
		Timeout(4);
		private final int value;
		private RatingQueryStatus(int val) {
			value = val;
		}
		public static RatingQueryStatus fromInteger(int value) {
			switch(value) {
			case 0:
				return Success;
			case 1:
				return Failed;
			case 2:
				return AppRequired;
			case 3:
				return SystemUnavailable;
			case 4:
				return Timeout;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	*@brief Send the result of launching the platform rating
	*@param status Execution status
	*/
	public static void Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus status)
	{
		// status must not be null, because getValue is called on it.
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Rating_LaunchPlatformRatingRet");
		message.putProperty("status", status.getValue());
		CISApiDispatcher.SendMessage(message);
	}

	/**
	*@brief Send the result of launching the InGame rating
	*@param status Execution status
	*/
	public static void Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus status)
	{
		// Same shape as the platform rating result, under the message name
		// "Rating_LaunchInGameRatingRet".
		CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Rating_LaunchInGameRatingRet");
		message.putProperty("status", status.getValue());
		CISApiDispatcher.SendMessage(message);
	}
	/**
	* @brief Build the reply telling whether InGame rating is supported
	* @param res Whether InGame rating is supported
	*/
	public static CISApiDispatcher.CISApiMessage Ret_Rating_IsSupportInGameRatingRet(boolean res)
	{
		// Reply for Receive_Rating_IsSupportInGameRating; res is always written under "res".
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("res", res);
		return ret;
	}

	/**
	 * Two one-way launch requests, and one support query that must return a reply.
	 */
	public static interface ISupplyRatingProtocol extends ISupplyProtocol {
		public void Receive_Rating_LaunchPlatformRating(java.lang.String appId, SupplyProtocol.RatingPlatform platform);
		public void Receive_Rating_LaunchInGameRating(java.lang.String appId, SupplyProtocol.RatingPlatform platform);
		public CISApiDispatcher.CISApiMessage Receive_Rating_IsSupportInGameRating(SupplyProtocol.RatingPlatform platform);
	}
	/**
	 * skipCall starts false and is never set, so this helper always lets the chain continue.
	 */
	private static boolean Dispatch_ISupplyRatingProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyRatingProtocol)) {
			return false;
		}

		ISupplyRatingProtocol callbackImpl = (SupplyProtocol.ISupplyRatingProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "Rating_LaunchPlatformRating":{
			java.lang.String appId = msg.getPropertyString("appId");
			// The platform integer is narrowed and mapped; an unknown value such as 0 or 4 reaches
			// the handler as null.
			SupplyProtocol.RatingPlatform platform = SupplyProtocol.RatingPlatform.fromInteger(msg.getPropertyInt("platform"));
			callbackImpl.Receive_Rating_LaunchPlatformRating(appId, platform);

		} break;
		case "Rating_LaunchInGameRating":{
			java.lang.String appId = msg.getPropertyString("appId");
			// Same decoding as the platform rating case: both launch methods read "appId" and
			// "platform".
			SupplyProtocol.RatingPlatform platform = SupplyProtocol.RatingPlatform.fromInteger(msg.getPropertyInt("platform"));
			callbackImpl.Receive_Rating_LaunchInGameRating(appId, platform);

		} break;
		}
		return skipCall;
	};

	/**
	 * Only Rating_IsSupportInGameRating produces a reply here, and its platform is decoded the
	 * same way as in the one-way cases.
	 */
	private static CISApiMessage DispatchCall_ISupplyRatingProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyRatingProtocol)) {
			return null;
		}
		ISupplyRatingProtocol pCallback = (ISupplyRatingProtocol) callback;
		switch (msg.Method) {
		case "Rating_IsSupportInGameRating": {
			SupplyProtocol.RatingPlatform platform = SupplyProtocol.RatingPlatform.fromInteger(msg.getPropertyInt("platform"));
			return pCallback.Receive_Rating_IsSupportInGameRating(platform);
		}
		}
		return null;
	}
	// ---------------------------
	// ISupplyRatingProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyImageProtocol
	// ---------------------------
	public static enum CISImagePickerSource
	{
		/**
		 * Source codes 0 to 3 used in CISImageInfo.source. Unknown is 0, so fromInteger(0) gives
		 * Unknown rather than null.
		 */
		Unknown(0),
		Photo(1),
		Camera(2),
		SaveedPhotosAlbum(3);
		private final int value;
		private CISImagePickerSource(int val) {
			value = val;
		}
		public static CISImagePickerSource fromInteger(int value) {
			switch(value) {
			case 0:
				return Unknown;
			case 1:
				return Photo;
			case 2:
				return Camera;
			case 3:
				return SaveedPhotosAlbum;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Plain data holder with public fields and no behavior. The image send helpers carry it inside
	 * APIResult, and whoever builds that result fills it in.
	 */
	public static class CISImageInfo
	{
		public String filePath;
		public SupplyProtocol.CISImagePickerSource source;
		public String imageType;
		public String localIdentifier;
		public int width;
		public int height;
	}
	/**
	 * The APIResult is written whole and without a null check, unlike the start recording helper
	 * below.
	 */
	public static void Send_Image_PickImageRet(APIResult<CISImageInfo> image)
	{
		// <LineParam(image("CISImageInfo" ,"Image Pick", n/a))
		CISApiDispatcher.CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_PickImageRet");
		message.putProperty("image", image);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * The result wrapper is written under "result" without a null check.
	 */
	public static void Send_Image_SaveImageRet(APIResult<String> result)
	{
		// <LineParam(result("APIResult|String" ,"", n/a))
		CISApiDispatcher.CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_SaveImageRet");
		message.putProperty("result", result);
		CISApiDispatcher.SendMessage(message);
	}
	/**
	* @brief Send the result of starting a video recording
	* @param ret Start result, left out of the message when null
	*/
	public static void Send_Image_StartRecordingRet(APIResult ret)
	{
		// The only image helper that leaves its property out when the argument is null.
		CISApiDispatcher.CISApiMessage message=CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL,"Image_StartRecordingRet");
		if(ret!=null)
		{
			message.putProperty("ret",ret);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	* @brief Send the result to Stop a video recording
	* @param ret Video Info
	*/
	public static void Send_Image_StopRecordingRet(APIResult<CISImageInfo> ret)
	{
		// The "ret" key is written even when ret is null.
		CISApiDispatcher.CISApiMessage message=CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL,"Image_StopRecordingRet");
		message.putProperty("ret",ret);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	* @brief Send the result of display video in player
	* @param ret Video Info
	*/
	public static void Send_Image_DisplayRecordedRet(APIResult<CISImageInfo> ret)
	{
		// Same pattern as the stop recording result, under "Image_DisplayRecordedRet".
		CISApiDispatcher.CISApiMessage message=CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL,"Image_DisplayRecordedRet");
		message.putProperty("ret",ret);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	* @brief Response to RequirePhotoPermission
	*@param status Photo Premission Status
	*/
	public static void Send_Image_RequirePhotoPermissionRet(APIResult<Integer> status)
	{
		// The status is written under "status", wrapped in APIResult, without a null check.
		CISApiDispatcher.CISApiMessage message=CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL,"Image_RequirePhotoPermissionRet");
		message.putProperty("status",status);
		CISApiDispatcher.SendMessage(message);
	}
	/**
	 * Every method here returns nothing, so any result has to be sent back as a separate message.
	 */
	public static interface ISupplyImageProtocol extends ISupplyProtocol {
		public void Receive_Image_PickImage();

		public void Receive_Image_SaveImage(java.lang.String filePath);

		public void Receive_Image_StartRecording();

		public void Receive_Image_StopRecording();

		public void Receive_Image_DiscardRecorded();

		public void Receive_Image_DisplayRecorded();

		public void Receive_Image_RequirePhotoPermission();

	}
	/**
	 * Seven one-way methods; only Image_SaveImage carries a property, the file path.
	 */
	private static boolean Dispatch_ISupplyImageProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof SupplyProtocol.ISupplyImageProtocol)){
            return false;
        }
		ISupplyImageProtocol callbackImpl = (SupplyProtocol.ISupplyImageProtocol) callback;

		switch (msg.Method) {
		case "Image_PickImage":{
			callbackImpl.Receive_Image_PickImage();

		} break;
		case "Image_SaveImage":{
			// The path is passed on as read, with no check for a missing value.
			java.lang.String filePath = msg.getPropertyString("filePath");
			callbackImpl.Receive_Image_SaveImage(filePath);

		} break;
		case "Image_StartRecording":{
			callbackImpl.Receive_Image_StartRecording();

		} break;
		case "Image_StopRecording":{
			callbackImpl.Receive_Image_StopRecording();

		} break;
		case "Image_DiscardRecorded":{
			callbackImpl.Receive_Image_DiscardRecorded();

		} break;
		case "Image_DisplayRecorded":{
			callbackImpl.Receive_Image_DisplayRecorded();

		} break;
		case "Image_RequirePhotoPermission":{
			callbackImpl.Receive_Image_RequirePhotoPermission();

		} break;
		}
		return false;
	};

	/**
	 * The switch has no cases, so this always returns null and the call chain moves on.
	 */
	private static CISApiMessage DispatchCall_ISupplyImageProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyImageProtocol)) {
			return null;
		}
		ISupplyImageProtocol pCallback = (ISupplyImageProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ISupplyImageProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyScreenshotProtocol
	// ---------------------------
	public static void Send_Screenshot_OnScreenshotEvent(java.lang.String path)
	{
		// <LineParam(path("String" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Screenshot_OnScreenshotEvent");
		// A null path leaves the "path" key out.
		if (path != null)
		{
			message.putProperty("path", path);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * A single one-way registration method with no arguments.
	 */
	public static interface ISupplyScreenshotProtocol extends ISupplyProtocol {
		public void Receive_Screenshot_Register();

	}
	/**
	 * Only Screenshot_Register is recognized, and it reads no properties.
	 */
	private static boolean Dispatch_ISupplyScreenshotProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof SupplyProtocol.ISupplyScreenshotProtocol)){
            return false;
        }
		ISupplyScreenshotProtocol callbackImpl = (SupplyProtocol.ISupplyScreenshotProtocol) callback;

		switch (msg.Method) {
		case "Screenshot_Register":{
			callbackImpl.Receive_Screenshot_Register();

		} break;
		}
		return false;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_ISupplyScreenshotProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyScreenshotProtocol)) {
			return null;
		}
		ISupplyScreenshotProtocol pCallback = (ISupplyScreenshotProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ISupplyScreenshotProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyLocalNotificationProtocol
	// ---------------------------
	public static class CISLocalNotificationData
	{
		/**
		 * Filled from the message property "data" when LocalNotification_ScheduleNotification
		 * arrives; the fields are public and are not validated here.
		 */
		public String title;
		public String bodyContent;
		public String notifyId;
		/**
		 * This class does not fix the unit of delayTime; the value reaches the handler as decoded.
		 */
		public long delayTime;
		public HashMap extra;
	}
	/**
	 * Reply for Receive_LocalNotification_HasLocalNotificationPermission; permission is always
	 * written.
	 */
	public static CISApiMessage Ret_LocalNotification_HasLocalNotificationPermissionRet(boolean permission)
	{	// <LineParam(permission("boolean" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("permission", permission);
		return ret;
	}
	/**
	 * One call that must return a reply, and three one-way methods.
	 */
	public static interface ISupplyLocalNotificationProtocol extends ISupplyProtocol {
		public CISApiDispatcher.CISApiMessage Receive_LocalNotification_HasLocalNotificationPermission();
		public void Receive_LocalNotification_ScheduleNotification(CISLocalNotificationData notificationInfo);
		public void Receive_LocalNotification_CleanAllNotifications();
		public void Receive_LocalNotification_RegisterNotification();

	}
	/**
	 * Handles the three one-way methods; the permission query goes through the call path.
	 */
	private static boolean Dispatch_ISupplyLocalNotificationProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyLocalNotificationProtocol)) {
			return false;
		}

		ISupplyLocalNotificationProtocol callbackImpl = (SupplyProtocol.ISupplyLocalNotificationProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "LocalNotification_ScheduleNotification":{
			// The notification is read from the key "data" and decoded by class into
			// CISLocalNotificationData; a missing property reaches the handler as whatever
			// getProperty produces.
			SupplyProtocol.CISLocalNotificationData notificationInfo = msg.getProperty("data",CISLocalNotificationData.class);
			callbackImpl.Receive_LocalNotification_ScheduleNotification(notificationInfo);

		} break;
		case "LocalNotification_CleanAllNotifications":{
			callbackImpl.Receive_LocalNotification_CleanAllNotifications();

		} break;
		case "LocalNotification_RegisterNotification":{
			callbackImpl.Receive_LocalNotification_RegisterNotification();

		} break;
		}
		return skipCall;
	};

	/**
	 * Only the permission query produces a reply.
	 */
	private static CISApiMessage DispatchCall_ISupplyLocalNotificationProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyLocalNotificationProtocol)) {
			return null;
		}
		ISupplyLocalNotificationProtocol pCallback = (ISupplyLocalNotificationProtocol) callback;
		switch (msg.Method) {
        case "LocalNotification_HasLocalNotificationPermission": {
		    return pCallback.Receive_LocalNotification_HasLocalNotificationPermission();
        }
		}
		return null;
	}
	// ---------------------------
	// ISupplyLocalNotificationProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyTapTapForumProtocol
	// ---------------------------
	public static interface ISupplyTapTapForumProtocol extends ISupplyProtocol {
		/**
		 * The orientation integer is handed over as is; no enum is defined for it here.
		 */
		public void Receive_TapTapForum_OpenTapTapForum(int orientation);
	}
	/**
	 * One method, reading one integer property, "orientation".
	 */
	private static boolean Dispatch_ISupplyTapTapForumProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyTapTapForumProtocol)) {
			return false;
		}

		ISupplyTapTapForumProtocol callbackImpl = (SupplyProtocol.ISupplyTapTapForumProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "TapTapForum_OpenTapTapForum":{
			// Narrowed to int before the handler sees it.
			int orientation = msg.getPropertyInt("orientation");
			callbackImpl.Receive_TapTapForum_OpenTapTapForum(orientation);

		} break;
		}
		return skipCall;
	};

	private static CISApiMessage DispatchCall_ISupplyTapTapForumProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyTapTapForumProtocol)) {
			return null;
		}
		ISupplyTapTapForumProtocol pCallback = (ISupplyTapTapForumProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ISupplyTapTapForumProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyTapTapAntiAddictionProtocol
	// ---------------------------
	public static enum AntiAddictionResultCode
	{
		/**
		 * The result codes are not contiguous, so fromInteger matches each value exactly; any
		 * other code, such as 1021, gives null.
		 */
		PAY_NO_LIMIT(1020),
		PAY_LIMIT(1025),
		TIME_LIMIT(1030),
		CHECK_SUCCESS(1040),
		NIGHT_STRICT(1050),
		SUBMIT_PAY_SUCCESS(3000),
		SUBMIT_PAY_FAIL(3500);
		private final int value;
		private AntiAddictionResultCode(int val) {
			value = val;
		}
		/**
		 * Explicit switch over the seven codes; the default case is the only range check.
		 */
		public static AntiAddictionResultCode fromInteger(int value) {
			switch(value) {
			case 1020:
				return PAY_NO_LIMIT;
			case 1025:
				return PAY_LIMIT;
			case 1030:
				return TIME_LIMIT;
			case 1040:
				return CHECK_SUCCESS;
			case 1050:
				return NIGHT_STRICT;
			case 3000:
				return SUBMIT_PAY_SUCCESS;
			case 3500:
				return SUBMIT_PAY_FAIL;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * resultCode goes out as a raw int rather than an AntiAddictionResultCode, so a caller
	 * converts with getValue first; a null msg leaves that key out.
	 */
	public static void Send_TapTapAntiAddiction_AntiAddicCallBackRet(int resultCode, java.lang.String msg)
	{
		// <LineParam(resultCode("int" ,"", n/a))
		// <LineParam(msg("String" ,"", n/a))
	CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "TapTapAntiAddiction_AntiAddicCallBackRet");
	message.putProperty("resultCode", resultCode);
	if (msg != null)
	{
		message.putProperty("msg", msg);
	}
	CISApiDispatcher.SendMessage(message);
}

	/**
	 * Reply for Receive_TapTapAntiAddiction_GetUserType; the user type is wrapped in
	 * APIResult<Integer> and written as is.
	 */
	public static CISApiMessage Ret_TapTapAntiAddiction_GetUserTypeRet(APIResult<Integer> userType)
	{
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("userType", userType);
		return ret;
	}
	/**
	 * Three one-way methods, plus one call that returns a reply.
	 */
	public static interface ISupplyTapTapAntiAddictionProtocol extends ISupplyProtocol {
		public void Receive_TapTapAntiAddiction_PaySuccess(int mTapTapChargeValue);
		public void Receive_TapTapAntiAddiction_CheckPayLimit(int mTapTapChargeValue);
		public void Receive_TapTapAntiAddiction_CheckState();
		public CISApiMessage Receive_TapTapAntiAddiction_GetUserType();
	}
	/**
	 * Both payment methods read their value from the key "amount".
	 */
	private static boolean Dispatch_ISupplyTapTapAntiAddictionProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyTapTapAntiAddictionProtocol)) {
			return false;
		}

		ISupplyTapTapAntiAddictionProtocol callbackImpl = (SupplyProtocol.ISupplyTapTapAntiAddictionProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "TapTapAntiAddiction_PaySuccess":{
			// The wire key is "amount" while the parameter is named mTapTapChargeValue, so a
			// sender must use "amount".
			int mTapTapChargeValue = msg.getPropertyInt("amount");
			callbackImpl.Receive_TapTapAntiAddiction_PaySuccess(mTapTapChargeValue);

		} break;
		case "TapTapAntiAddiction_CheckPayLimit":{
			// Same key and conversion as the PaySuccess case.
			int mTapTapChargeValue = msg.getPropertyInt("amount");
			callbackImpl.Receive_TapTapAntiAddiction_CheckPayLimit(mTapTapChargeValue);

		} break;
		case "TapTapAntiAddiction_CheckState":{
			callbackImpl.Receive_TapTapAntiAddiction_CheckState();

		} break;
		}
		return skipCall;
	};

	/**
	 * Only TapTapAntiAddiction_GetUserType produces a reply.
	 */
	private static CISApiMessage DispatchCall_ISupplyTapTapAntiAddictionProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyTapTapAntiAddictionProtocol)) {
			return null;
		}
		ISupplyTapTapAntiAddictionProtocol pCallback = (ISupplyTapTapAntiAddictionProtocol) callback;
		switch (msg.Method) {
				case "TapTapAntiAddiction_GetUserType": {
					return pCallback.Receive_TapTapAntiAddiction_GetUserType();
		}
		}
		return null;
	}
	// ---------------------------
	// ISupplyTapTapAntiAddictionProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyGameCommunityProtocol
	// ---------------------------
	public static interface ISupplyGameCommunityProtocol extends ISupplyProtocol {
		/**
		 * Three one-way methods with no arguments.
		 */
		public void Receive_GameCommunityOpen();
		public void Receive_GameCommunityFetchNotification();
		public void Receive_GameCommunityClose();
	}
	/**
	 * Each case only forwards the call; no properties are read.
	 */
	private static boolean Dispatch_ISupplyGameCommunityProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyGameCommunityProtocol)) {
			return false;
		}

		ISupplyGameCommunityProtocol callbackImpl = (SupplyProtocol.ISupplyGameCommunityProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "GameCommunityOpen":{
			callbackImpl.Receive_GameCommunityOpen();

		} break;
		case "GameCommunityFetchNotification":{
			callbackImpl.Receive_GameCommunityFetchNotification();

		} break;
		case "GameCommunityClose":{
			callbackImpl.Receive_GameCommunityClose();

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_ISupplyGameCommunityProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyGameCommunityProtocol)) {
			return null;
		}
		ISupplyGameCommunityProtocol pCallback = (ISupplyGameCommunityProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ISupplyGameCommunityProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyWebViewProtocol
	// ---------------------------
	public static enum WebViewStyle
	{
		/**
		 * Presentation style codes 0 to 2, used in WebViewFrameConfig.style.
		 */
		FullScreen(0),
		Popover(1),
		Custom(2);
		private final int value;
		private WebViewStyle(int val) {
			value = val;
		}
		public static WebViewStyle fromInteger(int value) {
			switch(value) {
			case 0:
				return FullScreen;
			case 1:
				return Popover;
			case 2:
				return Custom;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Decoded by class from the "config" property of WebView_Show and WebView_Open, and handed to
	 * the handler without checks.
	 */
	public static class WebViewFrameConfig
	{
		public float x;
		public float y;
		public float width;
		public float height;
		public int screenOrientation;
		public SupplyProtocol.WebViewStyle style;
		public boolean isFragment;
		public boolean isH5App;
		public String bgColor;
		public boolean showLoading;
		public String contextJson;
	};

	/**
	 * A null map leaves the "hashtable" key out.
	 */
	public static void Send_WebView_OnClose(HashMap hashtable)
	{
		// <LineParam(hashtable("HashMap" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "WebView_OnClose");
		if (hashtable != null)
		{
			message.putProperty("hashtable", hashtable);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Sends a JSON string under "json"; a null json leaves the key out.
	 */
	public static void Send_WebView_JSCall(String json)
	{
		// <LineParam(json("String" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "WebView_JSCall");
		if (json != null)
		{
			message.putProperty("json", json);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Reply for Receive_WebView_IsSupported; supported is always written.
	 */
	public static CISApiMessage Ret_WebView_IsSupportedRet(boolean supported)
	{
		// <LineParam(supported("boolean" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("supported", supported);
		return ret;
	}

	/**
	 * Reply for Receive_WebView_GetScreenSize; both sizes are always written as floats.
	 */
	public static CISApiMessage Ret_WebView_GetScreenSizeRet(float width, float height)
	{
		// <LineParam(width("float" ,"", n/a))
		// <LineParam(height("float" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("width", width);
		ret.putProperty("height", height);
		return ret;
	}

	/**
	 * Eight one-way methods, and two calls that return replies.
	 */
	public static interface ISupplyWebViewProtocol extends ISupplyProtocol {
		public void Receive_WebView_Show(String url, SupplyProtocol.WebViewFrameConfig config);
		public void Receive_WebView_Open(String url, HashMap hashtable, SupplyProtocol.WebViewFrameConfig config);
		public void Receive_WebView_CallJS(String json);
		public void Receive_WebView_Hide();
		public void Receive_WebView_Close();
		public void Receive_WebView_CacheSrc(ArrayList<String> data);
		public void Receive_WebView_ReleaseCacheSrc();
		public void Receive_WebView_CacheBytes(HashMap<String, String> data);
		public CISApiDispatcher.CISApiMessage Receive_WebView_IsSupported();
		public CISApiDispatcher.CISApiMessage Receive_WebView_GetScreenSize();
	}
	/**
	 * Decodes each one-way method's properties and forwards them; like every Dispatch_ helper, it
	 * returns false.
	 */
	private static boolean Dispatch_ISupplyWebViewProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyWebViewProtocol)) {
			return false;
		}

		ISupplyWebViewProtocol callbackImpl = (SupplyProtocol.ISupplyWebViewProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "WebView_Show":{
			java.lang.String url = msg.getPropertyString("url");
			// url is read as a string, and config is decoded by class into WebViewFrameConfig.
			SupplyProtocol.WebViewFrameConfig config = msg.getProperty("config",WebViewFrameConfig.class);
			callbackImpl.Receive_WebView_Show(url, config);

		} break;
		case "WebView_Open":{
			java.lang.String url = msg.getPropertyString("url");
			// The extra map is read as a raw HashMap, so its value types are whatever getProperty
			// produces.
			HashMap hashtable = msg.getProperty("hashtable", HashMap.class);
			SupplyProtocol.WebViewFrameConfig config = msg.getProperty("config",WebViewFrameConfig.class);
			// The arguments reach the handler in the order url, hashtable, config.
			callbackImpl.Receive_WebView_Open(url, hashtable, config);

		} break;
		case "WebView_CallJS":{
			java.lang.String json = msg.getPropertyString("json");
			callbackImpl.Receive_WebView_CallJS(json);

		} break;
		case "WebView_Hide":{
			callbackImpl.Receive_WebView_Hide();

		} break;
		case "WebView_Close":{
			callbackImpl.Receive_WebView_Close();

		} break;
		case "WebView_CacheSrc":{
			// A TypeToken keeps the list's element type, String, which ArrayList.class alone
			// cannot carry.
			Type RefType = new TypeToken<ArrayList<String>>(){}.getType();
			ArrayList<String> data = msg.getProperty("data", RefType);
			callbackImpl.Receive_WebView_CacheSrc(data);

		} break;
		case "WebView_ReleaseCacheSrc":{
			callbackImpl.Receive_WebView_ReleaseCacheSrc();

		} break;
		case "WebView_CacheBytes":{
			// Same technique, for a string-to-string map read from "data".
			Type RefType = new TypeToken<HashMap<String, String>>(){}.getType();
			HashMap<String, String> data = msg.getProperty("data", RefType);
			callbackImpl.Receive_WebView_CacheBytes(data);

		} break;
		}
		return skipCall;
	};

	/**
	 * Handles the two queries that return a reply.
	 */
	private static CISApiMessage DispatchCall_ISupplyWebViewProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyWebViewProtocol)) {
			return null;
		}
		ISupplyWebViewProtocol pCallback = (ISupplyWebViewProtocol) callback;
		switch (msg.Method) {
		case "WebView_IsSupported": {
			return pCallback.Receive_WebView_IsSupported();
		}
		case "WebView_GetScreenSize": {
			return pCallback.Receive_WebView_GetScreenSize();
		}
		}
		return null;
	}


	// Gamesvc
	public static class CISGameSvcPlayer
	{
		/**
		 * Fields of a player record; state uses the CISGameSvcPlayerState codes.
		 */
		public String playerId;
		public String userName;
		public String userNameAlias;
		public CISGameSvcPlayerState state;
	}
	/**
	 * Leaderboard query decoded by class from the "leaderboard" property of GameSvc_LoadScores.
	 */
	public static class CISGameSvcLeaderBoard
	{
		public CISGameSvcUserScope userScope;
		public CISGameSvcTimeScope timeScope;
		public String leaderboardID;
	}
	/**
	 * One score entry in the list sent by Send_GameSvc_LoadScoresResult; value and date are longs.
	 */
	public static class CISGameSvcLeaderBoardScore
	{
		public String leaderboardID;
		public long value;
		public int rank;
		public long date;
		public String playerId;
	}
	/**
	 * One achievement description entry in the list sent by
	 * Send_GameSvc_LoadAchievementDescResult.
	 */
	public static class CISGameSvcAchievementDesc
	{
		public String identifier;
		public String title;
		public String achievedDescription;
		public String unachievedDescription;
		public String image;
		public boolean replayable;
		public boolean hidden;
		public int points;

	}
	/**
	 * Player state codes 0 to 4; any other value gives null.
	 */
	public static enum CISGameSvcPlayerState
	{
		Online(0),
		OnlineAndAway(1),
		OnlineAndBusy(2),
		Offline(3),
		Playing(4),
		;private final int value;
		private CISGameSvcPlayerState(int val) {
			value = val;
		}
		public static CISGameSvcPlayerState fromInteger(int value) {
			switch(value) {
			case 0:
				return Online;
			case 1:
				return OnlineAndAway;
			case 2:
				return OnlineAndBusy;
			case 3:
				return Offline;
			case 4:
				return Playing;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Codes 0 and 1; anything else decodes to null.
	 */
	public static enum CISGameSvcUserScope
	{
		Global(0),
		FriendsOnly(1);

		private final int value;
		private CISGameSvcUserScope(int val) {
			value = val;
		}
		public static CISGameSvcUserScope fromInteger(int value) {
			switch(value) {
			case 0:
				return Global;
			case 1:
				return FriendsOnly;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Codes 0 to 2; anything else decodes to null.
	 */
	public static enum CISGameSvcTimeScope
	{
		Today(0),
		Week(1),
		AllTime(2);

		private final int value;
		private CISGameSvcTimeScope(int val) {
			value = val;
		}
		public static CISGameSvcTimeScope fromInteger(int value) {
			switch(value) {
			case 0:
				return Today;
			case 1:
				return Week;
			case 2:
				return AllTime;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * One achievement progress entry in the list sent by Send_GameSvc_LoadAchievementResult;
	 * percentCompleted is a double.
	 */
	public static class CISGameSvcAchievement
	{
		public String identifier;
		public double percentCompleted;
		public long lastReportedDate;
		public boolean completed;
	}
	/**
	 * A null result leaves the "result" key out.
	 */
	public static void Send_GameSvc_LocalPlayerAuthResult(APIResult result)
	{
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LocalPlayerAuthResult");
		if (result != null)
		{
			message.putProperty("result", result);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * A null list leaves the key out, while an empty list is still written.
	 */
	public static void Send_GameSvc_LoadAchievementResult(ArrayList<CISGameSvcAchievement> achievements)
	{
		// <LineParam(achievements("ArrayList" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadAchievementResult");
		if (achievements != null)
		{
			message.putProperty("achievements", achievements);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Same pattern as the achievement list, under the key "descs".
	 */
	public static void Send_GameSvc_LoadAchievementDescResult(ArrayList<CISGameSvcAchievementDesc> descs)
	{
		// <LineParam(descs("ArrayList" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadAchievementDescResult");
		if (descs != null)
		{
			message.putProperty("descs", descs);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * The three result helpers from here on share one shape: a null APIResult leaves "result" out.
	 */
	public static void Send_GameSvc_ReportProgressResult(APIResult result)
	{
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_ReportProgressResult");
		if (result != null)
		{
			message.putProperty("result", result);
		}
		CISApiDispatcher.SendMessage(message);
	}

	public static void Send_GameSvc_UnlockAchievementResult(APIResult result)
	{
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_UnlockAchievementResult");
		if (result != null)
		{
			message.putProperty("result", result);
		}
		CISApiDispatcher.SendMessage(message);
	}

	public static void Send_GameSvc_ReportScoreResult(APIResult result)
	{
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_ReportScoreResult");
		if (result != null)
		{
			message.putProperty("result", result);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * A null list leaves "scores" out; an empty one is written.
	 */
	public static void Send_GameSvc_LoadScoresResult(ArrayList<CISGameSvcLeaderBoardScore> scores)
	{
		// <LineParam(scores("ArrayList" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadScoresResult");
		if (scores != null)
		{
			message.putProperty("scores", scores);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Sends a protocol string under "protocol"; a null value leaves the key out.
	 */
	public static void Send_GameSvc_RegisterImpl(java.lang.String protocol)
	{
		// <LineParam(protocol("String" ,"", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_RegisterImpl");
		if (protocol != null)
		{
			message.putProperty("protocol", protocol);
		}
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Reply for Receive_GameSvc_IsPlayerAuthenticated; result is always written.
	 */
	public static CISApiMessage Ret_GameSvc_IsPlayerAuthenticatedRet(boolean result)
	{
		// <LineParam(result("boolean" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("result", result);
		return ret;
	}

	/**
	 * Nine one-way methods, and one call that returns a reply.
	 */
	public static interface ISupplyGameSvcProtocol extends ISupplyProtocol {
		public void Receive_GameSvc_LocalPlayerAuth();
		public void Receive_GameSvc_LoadAchievement();
		public void Receive_GameSvc_LoadAchievementDesc();
		public void Receive_GameSvc_ReportProgress(String achievementId, double progress);
		public void Receive_GameSvc_UnlockAchievement(String achievementId);
		public void Receive_GameSvc_ShowAchievementsUI();
		public void Receive_GameSvc_ReportScore(long score, String leaderboardId);
		public void Receive_GameSvc_LoadScores(CISGameSvcLeaderBoard leaderboard);
		public void Receive_GameSvc_ShowLeaderBoardUI(String leaderboardIdentifier);
		public CISApiDispatcher.CISApiMessage Receive_GameSvc_IsPlayerAuthenticated();
	}
	/**
	 * Decodes the properties of each one-way method and forwards them.
	 */
	private static boolean Dispatch_ISupplyGameSvcProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyGameSvcProtocol)) {
			return false;
		}

		ISupplyGameSvcProtocol callbackImpl = (SupplyProtocol.ISupplyGameSvcProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "GameSvc_LocalPlayerAuth":{
			callbackImpl.Receive_GameSvc_LocalPlayerAuth();

		} break;
		case "GameSvc_LoadAchievement":{
			callbackImpl.Receive_GameSvc_LoadAchievement();

		} break;
		case "GameSvc_LoadAchievementDesc":{
			callbackImpl.Receive_GameSvc_LoadAchievementDesc();

		} break;
		case "GameSvc_ReportProgress":{
			java.lang.String achievementId = msg.getPropertyString("achievementId");
			// The progress is read as a double and passed on unchanged.
			double progress = msg.getPropertyDouble("progress");
			callbackImpl.Receive_GameSvc_ReportProgress(achievementId, progress);

		} break;
		case "GameSvc_UnlockAchievement":{
			java.lang.String achievementId = msg.getPropertyString("achievementId");
			callbackImpl.Receive_GameSvc_UnlockAchievement(achievementId);

		} break;
		case "GameSvc_ShowAchievementsUI":{
			callbackImpl.Receive_GameSvc_ShowAchievementsUI();

		} break;
		case "GameSvc_ReportScore":{
			java.lang.String leaderboardId = msg.getPropertyString("leaderboardId");
			// The score is read as a long and passed first, ahead of the leaderboard id. This
			// matches the interface's argument order, not the order in which the properties are
			// read.
			long score = msg.getPropertyLong("score");
			callbackImpl.Receive_GameSvc_ReportScore(score, leaderboardId);

		} break;
		case "GameSvc_LoadScores":{
			// The leaderboard is decoded by class into CISGameSvcLeaderBoard, including its enum
			// fields.
			SupplyProtocol.CISGameSvcLeaderBoard leaderboard =  msg.getProperty("leaderboard",CISGameSvcLeaderBoard.class);
			callbackImpl.Receive_GameSvc_LoadScores(leaderboard);

		} break;
		case "GameSvc_ShowLeaderBoardUI":{
			java.lang.String leaderboardIdentifier = msg.getPropertyString("leaderboardIdentifier");
			callbackImpl.Receive_GameSvc_ShowLeaderBoardUI(leaderboardIdentifier);

		} break;

		}
		return skipCall;
	};

	/**
	 * Only the authentication query returns a reply.
	 */
	private static CISApiMessage DispatchCall_ISupplyGameSvcProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyGameSvcProtocol)) {
			return null;
		}
		ISupplyGameSvcProtocol pCallback = (ISupplyGameSvcProtocol) callback;
		switch (msg.Method) {
		case "GameSvc_IsPlayerAuthenticated": {
			return pCallback.Receive_GameSvc_IsPlayerAuthenticated();
		}
		}
		return null;
	}

	// ---------------------------
	// ISupplyGameSvcProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyKeyboardProtocol
	// ---------------------------
	public enum CISKeyboardListenState
	{
		/**
		 * Keyboard state codes 0 to 2, sent inside the APIResult of Send_Keyboard_OnKeyboardEvent.
		 */
		Unknow(0),
		Show(1),
		Hide(2);

		private final int value;
		private CISKeyboardListenState(int val) {
			value = val;
		}
		public static CISKeyboardListenState fromInteger(int value) {
			switch(value) {
			case 0:
				return Unknow;
			case 1:
				return Show;
			case 2:
				return Hide;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}


	/**
	 * The state is wrapped in APIResult and written without a null check.
	 */
	public static void Send_Keyboard_OnKeyboardEvent(APIResult<CISKeyboardListenState> state)
	{
		// <LineParam(state("CISKeyboardListenState" ,"keyboard listen state", n/a))
		CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Keyboard_OnKeyboardEvent");
		message.putProperty("state", state);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * One one-way method that turns listening on or off.
	 */
	public static interface ISupplyKeyboardProtocol extends ISupplyProtocol {
		public void Receive_Keyboard_Register(boolean bListen);
	}
	/**
	 * Forwards the listen flag.
	 */
	private static boolean Dispatch_ISupplyKeyboardProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyKeyboardProtocol)) {
			return false;
		}

		ISupplyKeyboardProtocol callbackImpl = (SupplyProtocol.ISupplyKeyboardProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "Keyboard_Register":{
			// The flag read from "bListen" is passed on unchanged.
			boolean bListen = msg.getPropertyBool("bListen");
			callbackImpl.Receive_Keyboard_Register(bListen);

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_ISupplyKeyboardProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyKeyboardProtocol)) {
			return null;
		}
		ISupplyKeyboardProtocol pCallback = (ISupplyKeyboardProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ISupplyKeyboardProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyMSAAndroidIdsProtocol
	// ---------------------------
	public static CISApiMessage Ret_GetOAIDRet(APIResult<String> OAID)
	{
		// Reply for Receive_GetOAID; the value is wrapped in APIResult and written under "OAID".
		CISApiMessage ret = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("OAID", OAID);
		return ret;
	}

	public static CISApiMessage Ret_GetAAIDRet(APIResult<String> AAID)
	{
		// Same shape, under "AAID".
		CISApiMessage ret = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("AAID", AAID);
		return ret;
	}

	public static CISApiMessage Ret_GetVAIDRet(APIResult<String> VAID)
	{
		// Same shape, under "VAID".
		CISApiMessage ret = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("VAID", VAID);
		return ret;
	}

	/**
	 * Three calls, each returning a reply; there are no one-way methods.
	 */
	public static interface ISupplyMSAAndroidIdsProtocol extends ISupplyProtocol {
		public CISApiDispatcher.CISApiMessage Receive_GetAAID();
		public CISApiDispatcher.CISApiMessage Receive_GetOAID();
		public CISApiDispatcher.CISApiMessage Receive_GetVAID();
	}
	/**
	 * The switch has no cases, so this always returns false without touching the handler.
	 */
	private static boolean Dispatch_ISupplyMSAAndroidIdsProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyMSAAndroidIdsProtocol)) {
			return false;
		}

		ISupplyMSAAndroidIdsProtocol callbackImpl = (SupplyProtocol.ISupplyMSAAndroidIdsProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		}
		return skipCall;
	};

	/**
	 * Each of the three methods returns the handler's reply directly.
	 */
	private static CISApiMessage DispatchCall_ISupplyMSAAndroidIdsProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyMSAAndroidIdsProtocol)) {
			return null;
		}
		ISupplyMSAAndroidIdsProtocol pCallback = (ISupplyMSAAndroidIdsProtocol) callback;
		switch (msg.Method) {
			case "GetAAID": {
				return pCallback.Receive_GetAAID();
			}
			case "GetOAID": {
				return pCallback.Receive_GetOAID();
			}
			case "GetVAID": {
				return pCallback.Receive_GetVAID();
			}
		}
		return null;
	}
	// ---------------------------
	// ISupplyMSAAndroidIdsProtocol
	// ---------------------------

	// ---------------------------
	// ISupplyAndroidScreenFitProtocol
	// ---------------------------
	public static CISApiMessage Ret_ScreenFit_GetStatusHeightRet(int statusHeight)
	{
		// <LineParam(statusHeight("int" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		// Reply carrying an int height under "statusHeight".
		ret.putProperty("statusHeight", statusHeight);
		return ret;
	}
	public static CISApiMessage Ret_ScreenFit_GetNotchHeightRet(int notchHeight)
	{
		// <LineParam(notchHeight("int" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		// Reply carrying an int height under "notchHeight".
		ret.putProperty("notchHeight", notchHeight);
		return ret;
	}
	public static CISApiMessage Ret_ScreenFit_GetFullScreenStateRet(boolean bFullScreen)
	{
		// <LineParam(bFullScreen("boolean" ,"", n/a))
		CISApiMessage ret = CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		// Reply carrying the flag under "bFullScreen", the same key that ScreenFit_SetFullScreen
		// reads.
		ret.putProperty("bFullScreen", bFullScreen);
		return ret;
	}


	/**
	 * Three queries that return replies, and one one-way setter.
	 */
	public static interface ISupplyAndroidScreenFitProtocol extends ISupplyProtocol {
		public CISApiDispatcher.CISApiMessage Receive_ScreenFit_GetStatusHeight();
		public CISApiDispatcher.CISApiMessage Receive_ScreenFit_GetNotchHeight();
		public void Receive_ScreenFit_SetFullScreen(boolean bFullScreen);
		public CISApiDispatcher.CISApiMessage Receive_ScreenFit_GetFullScreenState();
	}
	/**
	 * Only ScreenFit_SetFullScreen is one-way.
	 */
	private static boolean Dispatch_ISupplyAndroidScreenFitProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ISupplyAndroidScreenFitProtocol)) {
			return false;
		}

		ISupplyAndroidScreenFitProtocol callbackImpl = (SupplyProtocol.ISupplyAndroidScreenFitProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "ScreenFit_SetFullScreen":{
			// Read from the same "bFullScreen" key that the full-screen reply writes.
			boolean bFullScreen = msg.getPropertyBool("bFullScreen");
			callbackImpl.Receive_ScreenFit_SetFullScreen(bFullScreen);

		} break;
		}
		return skipCall;
	};

	/**
	 * Handles the three queries.
	 */
	private static CISApiMessage DispatchCall_ISupplyAndroidScreenFitProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ISupplyAndroidScreenFitProtocol)) {
			return null;
		}
		ISupplyAndroidScreenFitProtocol pCallback = (ISupplyAndroidScreenFitProtocol) callback;
		switch (msg.Method) {
			case "ScreenFit_GetStatusHeight": {
				return pCallback.Receive_ScreenFit_GetStatusHeight();
			}
			case "ScreenFit_GetNotchHeight": {
				return pCallback.Receive_ScreenFit_GetNotchHeight();
			}
			case "ScreenFit_GetFullScreenState": {
				return pCallback.Receive_ScreenFit_GetFullScreenState();
			}
		}
		return null;
	}

	// ---------------------------
	// ISupplyAndroidScreenFitProtocol
	// ---------------------------

	// ---------------------------
	// IAppPreferenceProtocol
	// ---------------------------
	public static enum AppPreferenceType
	{
		/**
		 * Page type codes 0 to 4.
		 */
		Android_Notification(0),
		Android_Network(1),
		Android_Permission(2),
		Android_InstallUnKonwApp(3),
		Android_FloatingWindow(4);
		private final int value;
		private AppPreferenceType(int val) {
			value = val;
		}
		/**
		 * Values outside 0 to 4 decode to null.
		 */
		public static AppPreferenceType fromInteger(int value) {
			switch(value) {
			case 0:
				return Android_Notification;
			case 1:
				return Android_Network;
			case 2:
				return Android_Permission;
			case 3:
				return Android_InstallUnKonwApp;
			case 4:
				return Android_FloatingWindow;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * One one-way method that names the page to open.
	 */
	public static interface IAppPreferenceProtocol extends ISupplyProtocol {
		public void Receive_AppPreference_OpenPage(SupplyProtocol.AppPreferenceType type);

	}
	private static boolean Dispatch_IAppPreferenceProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.IAppPreferenceProtocol)) {
			return false;
		}

		IAppPreferenceProtocol callbackImpl = (SupplyProtocol.IAppPreferenceProtocol) callback;

		boolean skipCall = false;

		switch (msg.Method) {
		case "AppPreference_OpenPage":{
			// An unknown type integer, such as 5, reaches the handler as null.
			SupplyProtocol.AppPreferenceType type = SupplyProtocol.AppPreferenceType.fromInteger(msg.getPropertyInt("type"));
			callbackImpl.Receive_AppPreference_OpenPage(type);

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_IAppPreferenceProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof IAppPreferenceProtocol)) {
			return null;
		}
		IAppPreferenceProtocol pCallback = (IAppPreferenceProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// IAppPreferenceProtocol
	// ---------------------------

	// ---------------------------
	// IPADProtocol
	// ---------------------------
	public static enum CISAssetPackStatus
	{
		/**
		 * Status codes 0 to 8, used in CISAssetPackState.status.
		 */
		UNKNOWN(0),
		PENDING(1),
		DOWNLOADING(2),
		TRANSFERRING(3),
		COMPLETED(4),
		FAILED(5),
		CANCELED(6),
		WAITING_FOR_WIFI(7),
		NOT_INSTALLED(8);
		private final int value;
		private CISAssetPackStatus(int val) {
			value = val;
		}
		public static CISAssetPackStatus fromInteger(int value) {
			switch(value) {
			case 0:
				return UNKNOWN;
			case 1:
				return PENDING;
			case 2:
				return DOWNLOADING;
			case 3:
				return TRANSFERRING;
			case 4:
				return COMPLETED;
			case 5:
				return FAILED;
			case 6:
				return CANCELED;
			case 7:
				return WAITING_FOR_WIFI;
			case 8:
				return NOT_INSTALLED;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	public static enum CISAssetPackErrorCode
	{
		/**
		 * The error codes are zero or negative and not contiguous: for example -13, -12 and -11 in
		 * a run, with -100 on its own. fromInteger matches each one exactly.
		 */
		NO_ERROR(0),
		INTERNAL_ERROR(-100),
		APP_NOT_OWNED(-13),
		NETWORK_UNRESTRICTED(-12),
		PLAY_STORE_NOT_FOUND(-11),
		INSUFFICIENT_STORAGE(-10),
		ACCESS_DENIED(-7),
		NETWORK_ERROR(-6),
		API_NOT_AVAILABLE(-5),
		DOWNLOAD_NOT_FOUND(-4),
		INVALID_REQUEST(-3),
		PACK_UNAVAILABLE(-2),
		APP_UNAVAILABLE(-1);
		private final int value;
		private CISAssetPackErrorCode(int val) {
			value = val;
		}
		/**
		 * An unmatched code, such as -8 or 1, gives null.
		 */
		public static CISAssetPackErrorCode fromInteger(int value) {
			switch(value) {
			case 0:
				return NO_ERROR;
			case -100:
				return INTERNAL_ERROR;
			case -13:
				return APP_NOT_OWNED;
			case -12:
				return NETWORK_UNRESTRICTED;
			case -11:
				return PLAY_STORE_NOT_FOUND;
			case -10:
				return INSUFFICIENT_STORAGE;
			case -7:
				return ACCESS_DENIED;
			case -6:
				return NETWORK_ERROR;
			case -5:
				return API_NOT_AVAILABLE;
			case -4:
				return DOWNLOAD_NOT_FOUND;
			case -3:
				return INVALID_REQUEST;
			case -2:
				return PACK_UNAVAILABLE;
			case -1:
				return APP_UNAVAILABLE;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Pack state record, sent inside APIResult by Send_PAD_GetPackStateRet.
	 */
	public static class CISAssetPackState
	{
		public String name;
		public SupplyProtocol.CISAssetPackStatus status;
		public long bytesDownloaded;
		public long totalBytesToDownload;
		public int transferProgressPercentage;
		public SupplyProtocol.CISAssetPackErrorCode errorCode;
	}
	/**
	 * Asset location record, sent inside APIResult by Ret_PAD_GetAssetLocationRet; offset and size
	 * are longs.
	 */
	public static class CISAssetLocation
	{
		public String path;
		public long offset;
		public long size;
	}
	/**
	 * Written under "ret" without a null check.
	 */
	public static void Send_PAD_GetPackStateRet(APIResult<CISAssetPackState> ret)
	{	// <LineParam(ret("CISAssetPackState" ,"", n/a))
		CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "PAD_GetPackStateRet");
		message.putProperty("ret", ret);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * isAccepted is always written.
	 */
	public static void Send_PAD_ShowCellularDataConfirmationRet(boolean isAccepted)
	{	// <LineParam(isAccepted("boolean" ,"", n/a))
		CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "PAD_ShowCellularDataConfirmationRet");
		message.putProperty("isAccepted", isAccepted);
		CISApiDispatcher.SendMessage(message);
	}

	/**
	 * Reply for Receive_PAD_GetAssetLocation; the APIResult is written without a null check.
	 */
	public static CISApiDispatcher.CISApiMessage Ret_PAD_GetAssetLocationRet(APIResult<CISAssetLocation> assetLocation)
	{	// <LineParam(assetLocation("CISAssetLocation" ,"", n/a))
		CISApiDispatcher.CISApiMessage ret = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
		ret.putProperty("assetLocation", assetLocation);
		return ret;
	}

	/**
	 * One call that returns a reply, and five one-way methods.
	 */
	public static interface IPADProtocol extends ISupplyProtocol {
		public CISApiDispatcher.CISApiMessage Receive_PAD_GetAssetLocation(String packName, String assetPath);
		public void Receive_PAD_ShowCellularDataConfirmation();
		public void Receive_PAD_Cancel(String packName);
		public void Receive_PAD_Remove(String packName);
		public void Receive_PAD_GetPackState(String packName);
		public void Receive_PAD_Fetch(String packName);
	}
	/**
	 * Every one-way method except PAD_ShowCellularDataConfirmation reads "packName".
	 */
	private static boolean Dispatch_IPADProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.IPADProtocol)) {
			return false;
		}

		IPADProtocol callbackImpl = (SupplyProtocol.IPADProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "PAD_ShowCellularDataConfirmation":{
			callbackImpl.Receive_PAD_ShowCellularDataConfirmation();

		} break;
		case "PAD_Cancel":{
			java.lang.String packName = msg.getPropertyString("packName");
			callbackImpl.Receive_PAD_Cancel(packName);

		} break;
		case "PAD_Remove":{
			java.lang.String packName = msg.getPropertyString("packName");
			callbackImpl.Receive_PAD_Remove(packName);

		} break;
		case "PAD_GetPackState":{
			java.lang.String packName = msg.getPropertyString("packName");
			callbackImpl.Receive_PAD_GetPackState(packName);

		} break;
		case "PAD_Fetch":{
			java.lang.String packName = msg.getPropertyString("packName");
			callbackImpl.Receive_PAD_Fetch(packName);

		} break;
		}
		return skipCall;
	};
	/**
	 * The asset location call is the only one handled here.
	 */
	private static CISApiMessage DispatchCall_IPADProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof IPADProtocol)) {
			return null;
		}
		IPADProtocol pCallback = (IPADProtocol) callback;
		switch (msg.Method) {
			case "PAD_GetAssetLocation": {
			String packName = msg.getPropertyString("packName");
			// The wire key is "assetName" while the parameter is assetPath, so a sender must use
			// "assetName".
			String assetPath = msg.getPropertyString("assetName");
			return pCallback.Receive_PAD_GetAssetLocation(packName, assetPath);
		}
		}
		return null;
	}
	// ---------------------------
	// IPADProtocol
	// ---------------------------

	// ---------------------------
	// IHealthKitProtocol
	// ---------------------------
	public static void Send_HealthKit_RequestStepCounthRet(APIResult<Integer> ret)
	{	// <LineParam(ret("Integer" ,"", n/a))
		// Written under "ret" without a null check; the receiving side must match the message name
		// exactly as it is spelled here.
		CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "HealthKit_RequestStepCounthRet");
		message.putProperty("ret", ret);
		CISApiDispatcher.SendMessage(message);
	}

	public static void Send_HealthKit_CheckPermssionRet(APIResult<Boolean> isAccepted)
{	// <LineParam(isAccepted("boolean" ,"", n/a))
	// The wire key is "ret", not the parameter name isAccepted.
	CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "HealthKit_CheckPermssionRet");
	message.putProperty("ret", isAccepted);
	CISApiDispatcher.SendMessage(message);
}

	public static void Send_HealthKit_RequirePermssionRet(APIResult<Boolean> isAccepted)
{	// <LineParam(isAccepted("boolean" ,"", n/a))
	// Same shape, under the message name "HealthKit_RequirePermssionRet".
	CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "HealthKit_RequirePermssionRet");
	message.putProperty("ret", isAccepted);
	CISApiDispatcher.SendMessage(message);
}

	/**
	 * Three one-way methods.
	 */
	public static interface IHealthKitProtocol extends ISupplyProtocol {
		public void Receive_HealthKit_RequestStepCount(long start_time, long end_time);
		public void Receive_HealthKit_CheckPermssion();
		public void Receive_HealthKit_RequirePermssion();
	}
	/**
	 * Forwards the step count range and the two permission requests.
	 */
	private static boolean Dispatch_IHealthKitProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.IHealthKitProtocol)) {
			return false;
		}

		IHealthKitProtocol callbackImpl = (SupplyProtocol.IHealthKitProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "HealthKit_RequestStepCount":{
			// Both bounds are read as longs from "start_time" and "end_time" and passed in that
			// order; nothing checks that the start comes before the end.
			long start_time = msg.getPropertyLong("start_time");
			long end_time = msg.getPropertyLong("end_time");
			callbackImpl.Receive_HealthKit_RequestStepCount(start_time, end_time);
		} break;
		case "HealthKit_CheckPermssion":{
			callbackImpl.Receive_HealthKit_CheckPermssion();

		} break;
		case "HealthKit_RequirePermssion":{
			callbackImpl.Receive_HealthKit_RequirePermssion();

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_IHealthKitProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof IHealthKitProtocol)) {
			return null;
		}
		IHealthKitProtocol pCallback = (IHealthKitProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// IHealthKitProtocol
	// ---------------------------

	// ---------------------------
	// ICustomerServiceProtocol
	// ---------------------------
	public static interface ICustomerServiceProtocol extends ISupplyProtocol {
		/**
		 * One one-way method.
		 */
		public void Receive_CustomerService_Open(String UserId);

	}
	private static boolean Dispatch_ICustomerServiceProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ICustomerServiceProtocol)) {
			return false;
		}

		ICustomerServiceProtocol callbackImpl = (SupplyProtocol.ICustomerServiceProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "CustomerService_Open":{
			// The wire key is "userId" in lower case, while the parameter is UserId.
			java.lang.String UserId = msg.getPropertyString("userId");
			callbackImpl.Receive_CustomerService_Open(UserId);

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_ICustomerServiceProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ICustomerServiceProtocol)) {
			return null;
		}
		ICustomerServiceProtocol pCallback = (ICustomerServiceProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ICustomerServiceProtocol
	// ---------------------------

	// ---------------------------
	// ITwitterProtocol
	// ---------------------------
	public enum TwitterAPIErrorCode
	{
		/**
		 * Success is 0 and the error codes run from 1001 to 1004; anything else decodes to null.
		 */
		Success(0),
		TwitterLoginError(1001),
		TwitterAPIRequestFail(1002),
		TwitterAPIReceiveError(1003),
		InvalidArugments(1004);
		private final int value;
		private TwitterAPIErrorCode(int val) {
			value = val;
		}
		public static TwitterAPIErrorCode fromInteger(int value) {
			switch(value) {
			case 0:
				return Success;
			case 1001:
				return TwitterLoginError;
			case 1002:
				return TwitterAPIRequestFail;
			case 1003:
				return TwitterAPIReceiveError;
			case 1004:
				return InvalidArugments;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * The result is written under "ret".
	 */
	public static void Send_Twitter_IsFollowingToRet(APIResult<Boolean> result)
{
	CISApiDispatcher.CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Twitter_IsFollowingToRet");
	message.putProperty("ret", result);
	CISApiDispatcher.SendMessage(message);
}

	/**
	 * Same shape as the IsFollowingTo result, under "Twitter_NavigateToHomepageRet".
	 */
	public static void Send_Twitter_NavigateToHomepageRet(APIResult<Boolean> result)
{
	CISApiDispatcher.CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Twitter_NavigateToHomepageRet");
	message.putProperty("ret", result);
	CISApiDispatcher.SendMessage(message);
}

	/**
	 * Two one-way methods, each taking the id read from "id".
	 */
	public static interface ITwitterProtocol extends ISupplyProtocol {
		public void Receive_Twitter_IsFollowingTo(String id);
		public void Receive_Twitter_NavigateToHomepage(java.lang.String id);

	}
	private static boolean Dispatch_ITwitterProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.ITwitterProtocol)) {
			return false;
		}

		ITwitterProtocol callbackImpl = (SupplyProtocol.ITwitterProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "Twitter_IsFollowingTo":{
			// The id is read inline and passed straight to the handler.
			callbackImpl.Receive_Twitter_IsFollowingTo(msg.getPropertyString("id"));
		} break;
		case "Twitter_NavigateToHomepage":{
			java.lang.String id = msg.getPropertyString("id");
			callbackImpl.Receive_Twitter_NavigateToHomepage(id);

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_ITwitterProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof ITwitterProtocol)) {
			return null;
		}
		ITwitterProtocol pCallback = (ITwitterProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// ITwitterProtocol
	// ---------------------------

	// ---------------------------
	// IFacebookProtocol
	// ---------------------------
	public enum FacebookAPIErrorCode
	{
		/**
		 * The codes 0, 100, 190, 200 and 368 are not contiguous; fromInteger matches each exactly
		 * and gives null for anything else.
		 */
		Success(0),
		INVALIDP_ARAMETER(100),
		INVALID(190),
		PERMISSIONS_ERROR(200),
		DISALLOWED(368);
		private final int value;
		private FacebookAPIErrorCode(int val) {
			value = val;
		}
		public static FacebookAPIErrorCode fromInteger(int value) {
			switch(value) {
			case 0:
				return Success;
			case 100:
				return INVALIDP_ARAMETER;
			case 190:
				return INVALID;
			case 200:
				return PERMISSIONS_ERROR;
			case 368:
				return DISALLOWED;
			default:
				return null;
			}
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * The result is written under "ret".
	 */
	public static void Send_Facebook_IsLikeToRet(APIResult<Boolean> result)
{
	CISApiDispatcher.CISApiMessage message = CISApiMessage.create(SupplyProtocol.PROTOCOL, "Facebook_IsLikeToRet");
	message.putProperty("ret", result);
	CISApiDispatcher.SendMessage(message);
}

	/**
	 * Two one-way methods.
	 */
	public static interface IFacebookProtocol extends ISupplyProtocol {
		public void Receive_Facebook_IsLikeTo(String TargetToCheck);
		public void Receive_Facebook_NavigateToHomepage(String TargetId);

	}
	private static boolean Dispatch_IFacebookProtocol(ISupplyProtocol callback, CISApiMessage msg) {

		if (!(callback instanceof SupplyProtocol.IFacebookProtocol)) {
			return false;
		}

		IFacebookProtocol callbackImpl = (SupplyProtocol.IFacebookProtocol) callback;
		boolean skipCall = false;
		switch (msg.Method) {
		case "Facebook_IsLikeTo":{
			// Both methods read the key "targetId", whatever their parameters are called.
			callbackImpl.Receive_Facebook_IsLikeTo(msg.getPropertyString("targetId"));

		} break;
		case "Facebook_NavigateToHomepage":{
			callbackImpl.Receive_Facebook_NavigateToHomepage(msg.getPropertyString("targetId"));

		} break;
		}
		return skipCall;
	};

	/**
	 * No call methods, so this always returns null.
	 */
	private static CISApiMessage DispatchCall_IFacebookProtocol(ISupplyProtocol callback, CISApiMessage msg) {
		if (!(callback instanceof IFacebookProtocol)) {
			return null;
		}
		IFacebookProtocol pCallback = (IFacebookProtocol) callback;
		switch (msg.Method) {
		}
		return null;
	}
	// ---------------------------
	// IFacebookProtocol
	// ---------------------------



}
