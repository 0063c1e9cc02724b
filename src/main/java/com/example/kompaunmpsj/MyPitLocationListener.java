/*
 * Receives location updates and keeps the latest latitude and longitude in static fields that
 * other code can read directly; provider enable and disable events are only logged, and status
 * changes are ignored.
 */
package com.example.kompaunmpsj;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class MyPitLocationListener implements LocationListener {

    /**
     * Both stay 0 until the first update arrives and are shared by every instance of this
     * listener.
     */
    public static double latitude = 0;
    public static double longitude = 0;

    @Override
    public void onLocationChanged(Location loc)
    {
        // Each fix overwrites the previous one.
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
    }

    @Override
    public void onProviderDisabled (String provider){
        Log.w("LOCATION","Currently GPS is Disabled");
    }

    @Override
    public void onProviderEnabled (String provider){
        Log.w("LOCATION","GPS got Enabled");
    }

    @Override
    public void onStatusChanged (String provider, int status, Bundle extras){
    }

}
