/*
 * Keeps two maps in step with SDK events that ADProtocol's Send_ methods forward to it. A
 * successful load marks a placement ready and records its protocol, while a show or finish marks
 * it not ready and asks the reporting protocol to load it again. Show and readiness requests on
 * the aggregate channel are answered from these maps, and the actual show is delegated to the SDK
 * that loaded the placement. Load, placement setup, SDK id and SDK init requests on the aggregate
 * channel are accepted and do nothing.
 */
package com.gallaria.cisframework.module;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.protocol.ADProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Aggregating ad handler registered under "com.gallaria.ad". It tracks which placements are ready and
 * which SDK protocol loaded each one, and it forwards show requests to that SDK.
 */
public class CISModuleAD extends ADProtocol implements ADProtocol.IADProtocol {
    private final String TAG = "CISModuleAD";
    /**
     * Placement to ready flag. Only a successful OnVideoAdLoad adds entries, no code removes them,
     * and values are always true or false, never null.
     */
    private Map<String, Boolean> m_AdPlacements = new HashMap<String, Boolean>();
    /**
     * Maps a placement to the protocol that last loaded it successfully.
     */
    private Map<String, String> m_AdProtocol = new HashMap<String, String>();

    public CISModuleAD() {
        // Each construction puts itself under the aggregate protocol in the shared SDK map and
        // registers with the dispatcher as an AD receiver, replacing any earlier entry there.
        ADProtocol.SDKProtocolDict.put(ADProtocol.PROTOCOL, this);
        CISApiDispatcher.RegistReceiver(ADProtocol.PROTOCOL, this, new Defines.ProtocolCategory[] { Defines.ProtocolCategory.AD });
    }

    private CISApiDispatcher.CISApiMessage showAd(String adPlacement)
    {
        // All four checks must pass: the placement is known, it is ready, it has a recorded
        // loader, and that loader is still registered. Otherwise null is returned so the caller
        // can try another placement or report failure.
        if(m_AdPlacements.containsKey(adPlacement)
                && m_AdPlacements.get(adPlacement)
                && m_AdProtocol.containsKey(adPlacement)
                && SDKProtocolDict.containsKey(m_AdProtocol.get(adPlacement)))
        {
            IADProtocol adps = SDKProtocolDict.get(m_AdProtocol.get(adPlacement));
            CISApiDispatcher.CISApiMessage msg = adps.Receive_ShowVideoAd(adPlacement);
            if(msg != null)
                return msg;
        }

        return null;
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_ShowVideoAd(String adPlacement) {

        CISApiDispatcher.CISApiMessage msg = null;
        // A null or empty placement means any ready placement.
        if(adPlacement != null && !adPlacement.equals(""))
        {
            msg = showAd(adPlacement);
            if(msg != null)
                return msg;
        }
        else
        {
            // HashMap iteration order is unspecified, so when two placements are ready either may
            // be the one shown.
            for (String key : m_AdPlacements.keySet())
            {
                msg = showAd(key);
                if(msg != null)
                    return msg;

            }
        }

        // Reached when no placement was ready or every delegated SDK returned null. The reply
        // carries an OperationFailed error instead of a null message.
        APIResult<CISAdShowReqData> apiResult = APIResult.Error(Defines.APICommonError.OperationFailed.getValue()
                , "video ad not found"
                , -3);

        return Ret_ShowVideoAdRet(apiResult);
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_IsVideoAdReady(String adPlacement) {
        // A named placement answers its own readiness; a null or empty one means "any", as in
        // Receive_ShowVideoAd.
        if (adPlacement != null && !adPlacement.equals("")) {
            return Ret_IsVideoAdReadyRet(Boolean.TRUE.equals(m_AdPlacements.get(adPlacement)));
        }
        // Unboxing is safe here because the map never holds null values.
        for (String key : m_AdPlacements.keySet()) {
            if (m_AdPlacements.get(key)){
                return Ret_IsVideoAdReadyRet(true);
            }
        }
        return Ret_IsVideoAdReadyRet(false);
    }

    @Override
    public void Receive_LoadVideoAd(String adPlacement) {}

    @Override
    public void Receive_InitPlacements(String[] adPlacements) {}

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category) {
        return null;
    }

    @Override
    public void Receive_SDKInit(HashMap configData, Defines.ProtocolCategory category) {

    }

    /**
     * Placements never loaded successfully are ignored. The reload goes to the protocol named in
     * the result, not to the one recorded in m_AdProtocol.
     */
    public void OnVideoAdShow(CISAdResultData result) {
        if (result == null || !m_AdPlacements.containsKey(result.pid))
            return;

        // Marked not ready at once, so a second show request fails until the next successful load.
        // For example, load then show then load gives true, false, true.
        m_AdPlacements.put(result.pid,false);
        if(SDKProtocolDict.containsKey(result.protocol)){
            IADProtocol adps = SDKProtocolDict.get(result.protocol);
            adps.Receive_LoadVideoAd(result.pid);
        }
    }

    public void OnVideoAdLoad(APIResult<CISAdResultData> result) {
        if (result == null || result.data == null)
            return;

        // A failed load changes neither readiness nor the loading protocol, so an earlier load
        // stays in use, and a new placement is not added at all.
        if(result.success) {
            m_AdPlacements.put(result.data.pid, true);
            m_AdProtocol.put(result.data.pid, result.data.protocol);
        }
    }

    /**
     * Handled the same way as a show. A finish for an unknown placement or a result without data
     * changes nothing.
     */
    public void OnVideoAdFinish(APIResult<CISAdResultData> result) {
        if (result == null || result.data == null || !m_AdPlacements.containsKey(result.data.pid))
            return;

        m_AdPlacements.put(result.data.pid,false);
        if(SDKProtocolDict.containsKey(result.data.protocol)){
            IADProtocol adps = SDKProtocolDict.get(result.data.protocol);
            adps.Receive_LoadVideoAd(result.data.pid);
        }
    }

    /**
     * Called by Send_SDKInitResult after the event is sent; it has no effect here.
     */
    public void SDKInitResult(String sdkId, boolean success, HashMap extraData) {

    }

    /**
     * Builds the data for a show reply from a placement and protocol, leaving msgid null.
     */
    public static CISAdShowReqData CreateShowReqData(String pid, String protocol)
    {
        CISAdShowReqData reqData = new CISAdShowReqData();
        reqData.pid = pid;
        reqData.protocol = protocol;
        return reqData;
    }
}
