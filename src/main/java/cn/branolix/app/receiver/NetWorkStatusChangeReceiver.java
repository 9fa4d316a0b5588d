/*
 * Receives broadcasts, reads the active network from ConnectivityManager and reports the result to
 * a listener. A disconnected state goes to none(), and a Wi-Fi or mobile connection goes to net()
 * with TYPE_WIFI or TYPE_MOBILE. The check runs on every broadcast delivered, whatever its action.
 */
package cn.branolix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStatusChangeReceiver extends BroadcastReceiver {

    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private NetWorkListener listener;

    public interface NetWorkListener {
        void none();

        void net(int type);
    }

    /**
     * The listener is called in onReceive without a null check, so it must not be null.
     */
    public NetWorkStatusChangeReceiver(NetWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        int netWorkState = getNetWorkStatus(context);
        // Only the three TYPE_ constants can come back from getNetWorkStatus, so each result
        // reaches exactly one listener method.
        switch (netWorkState) {
            case TYPE_NO_NETWORK:
                listener.none();
                break;
            case TYPE_MOBILE:
            case TYPE_WIFI:
                listener.net(netWorkState);
                break;
        }
    }

    private int getNetWorkStatus(Context context) {
        int status = TYPE_NO_NETWORK;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network; both that and a
        // network that is not connected count as no network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return status;
        }

        // A connected network that is neither Wi-Fi nor mobile keeps TYPE_NO_NETWORK, so onReceive
        // reports it through none().
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            status = TYPE_WIFI;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            status = TYPE_MOBILE;
        }

        return status;
    }

}
