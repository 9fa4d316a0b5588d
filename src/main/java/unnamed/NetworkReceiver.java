package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener of the changes of the network connection (registered for
 * ConnectivityManager.CONNECTIVITY_ACTION).
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Status given when no network is connected.
     */
    public static final int STATUS_NONE = -1;

    public interface NetworkListener {
        void onNetworkConnected();

        /**
         * @param status the type of the connected network (ConnectivityManager.TYPE_*), or
         *               STATUS_NONE
         */
        void onNetworkStatusChanged(int status);
    }

    private NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onNetworkConnected();
            listener.onNetworkStatusChanged(info.getType());
        } else {
            listener.onNetworkStatusChanged(STATUS_NONE);
        }
    }
}
