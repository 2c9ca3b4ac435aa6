/*
 * Reports the device's connectivity as a CISNetworkStatus and, on Android N and later, pushes each
 * default-network change to the native side. The constructor gets the connectivity service and
 * registers a callback whose onAvailable and onLost both re-read the status through
 * getNetworkStatus before forwarding it.
 */
package com.gallaria.cisframework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.gallaria.cisframework.Defines.CISNetworkStatus;

public final class CISNetworkManager {
    private final static String TAG = "CISNetwork";
    private Context m_ctx;
    /**
     * Set once by the constructor; getNetworkStatus depends on it being non-null.
     */
    private ConnectivityManager m_connectiveMgr = null;
    public CISNetworkManager(Context ctx)
    {
        this.m_ctx = ctx;
        if(m_connectiveMgr == null)
        {
            m_connectiveMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The default-network callback API exists only from API 24, so older devices get no
            // change events and must poll getNetworkStatus.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                m_connectiveMgr.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback(){
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        CISApplication.Log(TAG,"network Available");
                        SendNetworkStatusChange();
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        CISApplication.Log(TAG,"network lost");
                        SendNetworkStatusChange();
                    }
                });
            }
        }
    }

    private void SendNetworkStatusChange()
    {
        // Reads the current active network rather than the Network passed to the callback.
        CISNetworkStatus status = this.getNetworkStatus();
        // Unknown statuses, such as an active Ethernet link, are not forwarded to native code.
        if(status != CISNetworkStatus.Unknown)
        {
            CISApplication.nativeImpl.Send_NetworkStatusChange(status);
        }
    }
    public CISNetworkStatus getNetworkStatus()
    {
        CISNetworkStatus value = CISNetworkStatus.Unknown;
        NetworkInfo networkInfo = m_connectiveMgr.getActiveNetworkInfo();
        // With no active network, NotReachable is returned instead of Unknown.
        if(networkInfo == null)
        {
            return CISNetworkStatus.NotReachable;
        }
        // Only Wi-Fi and mobile types are mapped; any other type leaves value as Unknown.
        int type = networkInfo.getType();
        if(type == ConnectivityManager.TYPE_WIFI){
            //LocalAreaNetwork
            value = CISNetworkStatus.LocalAreaNetwork;
        }else if (type == ConnectivityManager.TYPE_MOBILE) {
            //CarrierNetwork
            value = CISNetworkStatus.CarrierNetwork;
        }

        return value;
    }

}
