package com.amap.api.location;

/**
 * Stand-in for the location SDK's AMapLocationClientOption, which is not served. The stand-in
 * client always locates the same way and always looks up the city, so the setters change nothing.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * This is the only mode here; the real enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }
}
