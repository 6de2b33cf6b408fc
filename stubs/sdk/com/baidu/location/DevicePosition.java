/*
 * Stand-in for the Baidu location SDK (not a vendor class): the position of the simulated device,
 * shared by LocationClient and the Baidu search stand-ins. It is read from the Java system property
 * "care.location" ("lat,lng", bd09ll); when unset or unreadable a fixed default point is used.
 */
package com.baidu.location;

import java.util.Locale;

public final class DevicePosition {
    /** The setting that places the device: "lat,lng". */
    public static final String PROPERTY = "care.location";
    public static final double DEFAULT_LATITUDE = 39.9087;
    public static final double DEFAULT_LONGITUDE = 116.3975;

    private static volatile double[] sLastFix;

    private DevicePosition() {
    }

    /** The position the setting names now, as {lat, lng}. */
    public static double[] fromSetting() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
                } catch (NumberFormatException e) {
                    // falls through to the default point
                }
            }
        }
        return new double[] { DEFAULT_LATITUDE, DEFAULT_LONGITUDE };
    }

    /** The last fix a LocationClient delivered, or else the setting, as {lat, lng}. */
    public static double[] current() {
        double[] fix = sLastFix;
        return fix != null ? fix.clone() : fromSetting();
    }

    static void setLastFix(double latitude, double longitude) {
        sLastFix = new double[] { latitude, longitude };
    }

    /** The address the stand-ins write for a point. */
    public static String describe(double latitude, double longitude) {
        return String.format(Locale.US, "Near %.5f, %.5f", latitude, longitude);
    }
}
