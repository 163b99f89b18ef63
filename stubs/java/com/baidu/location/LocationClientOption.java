// Stand-in for Baidu's location options: only the address wish acts here; the other settings are accepted and ignored.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String coorType) { }

    public void setScanSpan(int ms) { }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setNeedDeviceDirect(boolean need) { }

    public void setLocationNotify(boolean notify) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void SetIgnoreCacheException(boolean ignore) { }

    public void setOpenGps(boolean open) { }

    public void setIsNeedAltitude(boolean need) { }

    public void setOpenAutoNotifyMode() { }

    public void setOpenAutoNotifyMode(int minTimeMs, int minDistance, int sensitivity) { }
}
