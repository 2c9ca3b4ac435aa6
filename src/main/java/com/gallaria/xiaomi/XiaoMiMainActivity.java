/*
 * Bridges a Unity game to the Xiaomi game center SDK from the main activity. The SDK is told when
 * the activity is created and destroyed. The pay, login and exit methods each start an SDK flow
 * whose listener reports the outcome back to Unity through CISApiDispatcher.UnitySendMessage,
 * mostly to the "XiaoMiSDKMgr" object. The methods return nothing, so callers learn each outcome
 * only from those Unity messages.
 */
package com.gallaria.xiaomi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.gallaria.cisframework.CISActivity;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiMainActivity extends CISActivity {
	
	private static final String TAG = "CISXiaoMi";
	private MiAccountInfo accountInfo;
	/**
	 * Set by a successful login and kept afterwards, so a failed getUid leaves the value from an
	 * earlier login in place.
	 */
	private String uid;
	private String session;
	private ScreenOrientation orientation = ScreenOrientation.vertical;
	private int demoScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	
	public Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);        
		MiCommplatform.getInstance().onMainActivityCreate(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MiCommplatform.getInstance().onMainActivityDestory();
	}
		
	// 添加支付方式
	public void XiaoMiPay(boolean isProductPurchase, String sku, int money, String orderid, int count)
	{
		// isProductPurchase picks the pricing: false charges the money amount directly, while true
		// charges the sku with the given count. The order id serves as both the order id and the
		// user info.
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderid);// cp的订单id.这个值在app内应该保持唯一，不可和其他订单重复。
		miBuyInfo.setCpUserInfo(orderid);// cp用户信息，这些信息会在支付成功后返回给cp的server，其中不能有&，=和+，如果有&或者=会引起支付验签失败,加号会被空格代替
		if (!isProductPurchase){
			miBuyInfo.setAmount(money);// 支付金额,整数,以人民币元为单位
		} else{
			if(!sku.equals("")){
				miBuyInfo.setProductCode(sku);// 米币计费code
				miBuyInfo.setCount(count);// 支付数量，批量商品是code对应商品的数量，非批量商品是应用消耗的米币数量
			} else {
				Log.e("xiaomi", "iap product code is null");
			}
		}

		Log.d(TAG,"purchase: " + isProductPurchase+ " sku:" + sku +" money:" + money + " orderid:" + orderid + " count:" + count);
			try
			{
				// An exception from starting the payment is only logged, so Unity then receives no
				// message at all.
				MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener(){
					@Override
					public void finishPayProcess(int code){
						Log.d(TAG, "return code:" + code);
						// Maps codes to Unity events. 0 is success; -18004, -18005 and -18006 are
						// cancels; -18003 and -102 are failures. Any other code sends no result
						// event.
						switch (code)
						{
						case 0:
							// 购买成功
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemSuccess", "");
							break;
						case -18004:
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemCancel", "");
							break;
						case -18003:
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemFailed", "");
							break;
						case -18006:
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemCancel", "");
							break;
						case -18005:
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemCancel", "");
							break;
						case -102:
							CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "BuyItemFailed", "");
							break;
						default:
							break;
						}
						// Sent for every code after the switch. For example, -18005 produces
						// BuyItemCancel and then LogCode with "-18005".
						CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr", "LogCode",Integer.toString(code));
					}
				});
			} catch (Exception exception){
				Log.d(TAG,"pay exception: " + exception.toString());
			}
		}
	// 登录
	public void XiaoMiLogin()
	{
		// Only code 0 sends XiaoMiLoginDone. Every other code sends XiaoMiLoginFailed with a
		// reason string: -102 gives "failed", -18006 gives "action executed", -12 gives "cancel",
		// and anything else gives "failed other".
		Log.d(TAG,"Login Start");
		MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				Log.d(TAG,"return code:" + code);
				switch (code) {
				case 0:
					try {
						// If getUid throws, the error is logged, uid keeps its previous value, and
						// the session id is still sent.
						uid = info.getUid();
					} catch (Exception e) {
						Log.d(TAG,"login exception:" + e.toString() );
					}
					String sessionId = info.getSessionId();
					// Unity receives a JSON object such as {"uid":"123","sessionID":"abc"}. A
					// JSONException is only printed, and the partly filled object is still sent.
					JSONObject uidInfo = new JSONObject();
					try {
						uidInfo.put("uid", uid);
						uidInfo.put("sessionID", sessionId);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					Log.d(TAG,"login done");
					CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr","XiaoMiLoginDone", uidInfo.toString());
					 break;
				case -102:
					Log.d(TAG,"login fail");
					CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr","XiaoMiLoginFailed", "failed");
					  break;
				case -18006:
					Log.d(TAG,"login fail: action executed" );
					CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr","XiaoMiLoginFailed", "action executed");
					  break;
				case -12:
					Log.d(TAG,"login cancel");
					CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr","XiaoMiLoginFailed", "cancel");
					  break;
				default://可以自己定义些Toast以及Dialog来提示用户
					Log.d(TAG,"login fail: other");
					CISApiDispatcher.UnitySendMessage("XiaoMiSDKMgr","XiaoMiLoginFailed", "failed other");
					  break;
			   }
			}
		});
	}
	
	public void XiaoMiExit()
	{
		try {
			// Only exit code 10001 confirms quitting, to the "CIS.QuitingGame" object; any other
			// code is just logged. Exceptions from miAppExit are swallowed.
			MiCommplatform.getInstance().miAppExit(this,new OnExitListner(){
				@Override
				public void onExit(int code) {
					CISApplication.LogD("errorCode===", ""+code);
					if (code == 10001){
						CISApiDispatcher.UnitySendMessage("CIS.QuitingGame", "SDKConfirmQuitGame", "");
					}
				}
			});

		}catch(Exception e) {
		}
	}
}
