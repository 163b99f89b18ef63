// Stand-in for Baidu's location SDK listener: receives each BDLocation that LocationClient delivers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
