/* Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient honours
   (scan span, address wanted); coordinate type and mode are kept only. */
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    boolean isNeedAddress;
    LocationMode locationMode;
    int scanSpan;

    public void setCoorType(String coorType) {
        // Kept only; Baidu converts its fixes to this type.
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
