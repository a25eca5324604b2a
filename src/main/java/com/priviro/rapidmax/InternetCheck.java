package com.priviro.rapidmax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    //Returns true when mobile data or Wi-Fi is connected or connecting
    public boolean isInternetOn(Context context) {
        ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // either network type may be absent on the device
        NetworkInfo mobile = cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))

            return true;
        else
            return false;
    }

}
