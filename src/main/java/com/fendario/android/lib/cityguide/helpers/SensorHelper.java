/*
 * Checks whether the device lists any orientation-type sensor, and reports false when it does not
 * or when the lookup throws.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

public class SensorHelper {

    public static boolean isOrientationSensorAvailable(Context context){
        boolean orientationSensorAvailable = false;
        try
        {
            SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            // A null or empty list leaves the result false.
            List<Sensor> mySensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (mySensors != null && mySensors.size() > 0) {
                orientationSensorAvailable = true;
            }
        }
        catch (Exception e){
            // Any exception, such as a null SensorManager from getSystemService, is printed, and
            // the method still returns false.
            e.printStackTrace();
        }
        return orientationSensorAvailable;
    }
}
