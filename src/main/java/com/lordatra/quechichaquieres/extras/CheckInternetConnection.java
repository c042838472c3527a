/*
 * Reports whether the device has an active network that is connected or still connecting, reaching
 * the connectivity system service through the Context given to the constructor.
 */
package com.lordatra.quechichaquieres.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
	private Context mContext;
	public CheckInternetConnection(Context context){
		mContext = context;
	}
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
			// A network that is only connecting also counts, so this can be true before any data
			// can flow.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		}
		return false;
		
	}
	
}
