package com.obmerel.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obmerel.sdk.model.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Static helpers that read device, network, storage and memory facts. Most readers give an empty
 * string or 0 when a source is unavailable, instead of throwing.
 */
public class DeviceUtil {

    public static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * 在外部存储目录添加的缓存文件名，用于存放设备UUID
     */
    private static final String CACHE_FILE_NAME = ".obmerel.core";

    private static final String MEMINFO_PATH = "/proc/meminfo";

    private static final String MEM_TOTAL_KEY = "MemTotal";

    private static final String MEM_AVAILABLE_KEY = "MemAvailable";

    /**
     * 读取设备各种信息
     */
    public static DeviceInfo getDeviceInfo(Activity activity) {
        // device
        String brand = Build.MANUFACTURER;
        // The model string carries the manufacturer too, in the form "MANUFACTURER,MODEL".
        String model = Build.MANUFACTURER + "," + Build.MODEL;
        String sdkVer = Build.VERSION.RELEASE;

        // abis
        String[] abis = null;
        // SUPPORTED_ABIS exists only from API 21. Older releases expose just the two legacy
        // fields, and the second one may be empty.
        if (Build.VERSION.SDK_INT >= 21)
            abis = Build.SUPPORTED_ABIS;
        else
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};

        // phone
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // net
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // device id
        String imei = getDeviceUuid(activity, tm);
        // The empty check makes the lowercase step null-safe whatever the lookup returned.
        // Lowercasing puts the upper-case hex from the MAC formatters into one case.
        imei = TextUtils.isEmpty(imei) ? "" : imei;
        imei = imei.toLowerCase();
        long tel = getPhoneNumber(activity, tm);

        int netType = getNetworkType(cm);

        int operator = getOperatorType(activity, tm, netType);

        String gateIp = getGatewayIp();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBrand(brand);
        deviceInfo.setModel(model);
        deviceInfo.setSdkVersion(sdkVer);
        deviceInfo.setImei(imei);
        deviceInfo.setTel(tel);
        deviceInfo.setNetType(netType);
        deviceInfo.setOperator(operator);
        deviceInfo.setGateIp(gateIp);
        deviceInfo.setAbis(abis);
        return deviceInfo;
    }

    /**
     * Returns the line-1 number as a long. Gives 0 when there is no telephony service or the
     * number is empty. Any one of the three permissions is enough to attempt the read.
     */
    private static long getPhoneNumber(Activity activity, TelephonyManager tm) {
        long result = 0;
        if (null == tm)
            return result;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String number = tm.getLine1Number();
            result = Long.parseLong(TextUtils.isEmpty(number) ? "0" : number);
        }
        return result;
    }

    private static int getOperatorType(Activity activity, TelephonyManager tm, int netType) {
        if (null == tm)
            return 0;

        int result = 0;
        if (netType == 1) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imsi = tm.getSubscriberId();
                if (imsi != null) {
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        // 中国移动
                        result = 1;
                    } else if (imsi.startsWith("46001")) {
                        // 中国联通
                        result = 2;
                    } else if (imsi.startsWith("46003")) {
                        // 中国电信
                        result = 3;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Network codes: 0 means no active network or another transport, 1 means mobile, 2 means
     * Wi-Fi.
     */
    private static int getNetworkType(ConnectivityManager cm) {
        int netType = 0;
        if (null == cm)
            return netType;
        // getActiveNetworkInfo returns null when no network is active, which leaves the code at 0.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    netType = 1;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netType = 2;
                    break;
            }
        }
        return netType;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order. It can come from any
     * interface and may be IPv6. Gives "" when none is found or on SocketException.
     */
    private static String getGatewayIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> ips = networkInterface.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress ip = ips.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取公共存储目录上缓存的UUID
     */
    private static String getExternalStorageUuid(Context context) {
        // Without read permission this returns "" and never tries to create the file, even when
        // write permission is held.
        if (!checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }
        // The file sits in the shared storage root. Every app using the same name sees one id, and
        // the file stays after uninstall.
        File cacheFile = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + CACHE_FILE_NAME);
        try {
            if (cacheFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(cacheFile));
                String cachedUUID = br.readLine();
                Log.i(TAG, "uuidCached=" + cachedUUID);
                br.close();
                // A blank first line falls through to the create step, which overwrites the file
                // with a new id.
                if (!TextUtils.isEmpty(cachedUUID)) {
                    return cachedUUID;
                }
            }
        } catch (IOException e) {
            // A read error returns "" without attempting to create a new id.
            e.printStackTrace();
            return "";
        }

        // create uuid
        try {
            if (checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // FileWriter truncates, so an existing file is replaced. The stored id is 32 hex
                // chars: the 36-char random UUID minus its four dashes.
                if (cacheFile.exists() || cacheFile.createNewFile()) {
                    String createUuid = UUID.randomUUID().toString();
                    Log.i(TAG, "uuidCreated=" + createUuid);
                    BufferedWriter bw = new BufferedWriter(new FileWriter(cacheFile));
                    createUuid = createUuid.replace("-", "");
                    bw.write(createUuid, 0, createUuid.length());
                    bw.flush();
                    bw.close();
                    return createUuid;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取私有存储目录下的UUID
     */
    private static String getExternalCacheUuid(Context context) {
        // getExternalCacheDir is null when external storage is unavailable. This directory is
        // app-specific and is removed on uninstall.
        if (context.getExternalCacheDir() == null
                || TextUtils.isEmpty(context.getExternalCacheDir().getAbsolutePath()))
            return "";
        File cacheFile = new File(context.getExternalCacheDir().getAbsolutePath()
                + "/" + CACHE_FILE_NAME);
        try {
            if (cacheFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(cacheFile));
                String cachedUUID = br.readLine();
                Log.i(TAG, "uuid2Cached=" + cachedUUID);
                br.close();
                if (!TextUtils.isEmpty(cachedUUID)) {
                    return cachedUUID;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        // create uuid
        try {
            if (cacheFile.exists() || cacheFile.createNewFile()) {
                String createUuid = UUID.randomUUID().toString();
                Log.i(TAG, "uuid2Created=" + createUuid);
                BufferedWriter bw = new BufferedWriter(new FileWriter(cacheFile));
                createUuid = createUuid.replace("-", "");
                bw.write(createUuid, 0, createUuid.length());
                bw.flush();
                bw.close();
                return createUuid;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取首选项存储的UUID
     */
    private static String getPreferencesUuid(Context context) {
        // The id is kept in the "cache" file under the key "uuid". apply() writes asynchronously,
        // so the value is returned before it reaches disk.
        SharedPreferences sp = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String cachedUUID = sp.getString("uuid", "");
        if (!TextUtils.isEmpty(cachedUUID)) {
            Log.i(TAG, "uuid3Cached=" + cachedUUID);
            return cachedUUID;
        }
        String createUuid = UUID.randomUUID().toString();
        Log.i(TAG, "uuid3Created=" + createUuid);
        createUuid = createUuid.replace("-", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uuid", createUuid);
        editor.apply();
        return createUuid;
    }

    /**
     * 获取设备唯一标识，依次尝试以下方法，全部失败时返回空串
     */
    @SuppressLint("MissingPermission")
    private static String getDeviceUuid(Context context, TelephonyManager tm) {
        // The first non-empty source wins. A cached external id therefore outranks hardware ids,
        // and each later source is reached only when every earlier one gave "". Any exception in
        // the chain, including from a null tm at the device-id step, falls back to the preferences
        // id.
        try {
            String uuid = "";

            // 1. 外部存储器上缓存的UUID
            uuid = getExternalStorageUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                Log.i(TAG, "external.dir - uuid=" + uuid);
                return uuid;
            }

            // 2. IMEI号
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // Build.getSerial needs READ_PHONE_STATE from API 26. getDeviceId(int slot) exists
                // from API 23, and slot 0 is the first SIM slot.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    uuid = Build.getSerial();
                    Log.i(TAG, "Build.getSerial=" + uuid);
                } else if (android.os.Build.VERSION.SDK_INT >= 23) {
                    uuid = tm.getDeviceId(0);
                } else {
                    uuid = tm.getDeviceId();
                }
                if (!TextUtils.isEmpty(uuid)) {
                    Log.i(TAG, "imei/device.id - uuid=" + uuid);
                    return uuid;
                }
            }
            // 3. MACAddress
            uuid = getFallbackMacAddress(context);
            if (!TextUtils.isEmpty(uuid)) {
                // Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                uuid = uuid.replace(":", "");
                Log.i(TAG, "mac.addr - uuid=" + uuid);
                return uuid;
            }
            // 4. android_id
            uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(uuid)) {
                Log.i(TAG, "android.id - uuid=" + uuid);
                return uuid;
            }
            // 5. 应用私有目录
            uuid = getExternalCacheUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                Log.i(TAG, "cache.dir - uuid=" + uuid);
                return uuid;
            }
            // 6. 首选项内部存储目录
            uuid = getPreferencesUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                Log.i(TAG, "shared.preferences - uuid=" + uuid);
                return uuid;
            }
            // 7. 失败返回空串
            return "";
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            String uuid = getPreferencesUuid(context);
            Log.i(TAG, "shared.preferences - uuid=" + uuid);
            return uuid;
        }
    }

    /**
     * The source is chosen by API level. Below 23 it asks WifiManager. At 23 it reads sysfs. From
     * 24 it tries four sources in order and returns the first non-empty one.
     */
    private static String getFallbackMacAddress(Context context) {
        String m_szWlanMAC = "";
        String m_szHardwareMAC = "";
        String m_szMacAddress = "";

        if (context == null) {
            return "";
        }

        if (Build.VERSION.SDK_INT < 23) {
            m_szHardwareMAC = getWifiMacAddress(context);
            if (!TextUtils.isEmpty(m_szHardwareMAC)) {
                Log.i(TAG, "uuid using sysinter");
                return m_szHardwareMAC;
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            m_szWlanMAC = getWlanMacAddress();
            if (!TextUtils.isEmpty(m_szWlanMAC)) {
                Log.i(TAG, "uuid using wlan");
                return m_szWlanMAC;
            }
        } else {
            m_szHardwareMAC = getMachineHardwareAddress();
            if (!TextUtils.isEmpty(m_szHardwareMAC)) {
                Log.i(TAG, "uuid using hardaddr");
                return m_szHardwareMAC;
            }
            m_szMacAddress = getLocalMacAddressFromBusybox();
            if (!TextUtils.isEmpty(m_szMacAddress)) {
                Log.i(TAG, "uuid using busybox");
                return m_szMacAddress;
            }
            m_szMacAddress = getMacAddress();
            // From API 23 Android reports "02:00:00:00:00:00" in place of the hardware address.
            // That value is rejected so the next source is tried.
            if (!TextUtils.isEmpty(m_szMacAddress) && !"02:00:00:00:00:00".equals(m_szMacAddress)) {
                Log.i(TAG, "uuid using macaddr");
                return m_szMacAddress;
            }
            m_szHardwareMAC = getWifiMacAddress(context);
            if (!TextUtils.isEmpty(m_szHardwareMAC)) {
                Log.i(TAG, "uuid using sysinter");
                return m_szHardwareMAC;
            }
        }
        return "";
    }

    /**
     * 通过读取wlan0的值获取mac地址，失败时读取eth0
     */
    private static String getWlanMacAddress() {
        String wlanAddress = "";
        String line = "";
        try {
            // Only the first output line is used, trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (null != line) {
                line = input.readLine();
                if (null != line) {
                    wlanAddress = line.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
            if (!TextUtils.isEmpty(wlanAddress))
                return wlanAddress;
            // The eth0 fallback keeps the first 17 chars, the length of "AA:BB:CC:DD:EE:FF".
            // Shorter content throws inside substring, and the catch returns "".
            wlanAddress = readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            if (!TextUtils.isEmpty(wlanAddress))
                return wlanAddress;
        } catch (Exception e) {
            Log.e(TAG, "getMacAddress:" + e.toString());
        }
        return "";
    }

    /**
     * 读取文件方法
     */
    private static String readFileText(String f) throws IOException {
        @SuppressWarnings("resource")
        FileReader fileReader = new FileReader(f);
        String s = readAllText(fileReader);
        fileReader.close();
        return s;
    }

    /**
     * 读取Reader中的全部文本
     */
    private static String readAllText(Reader inputStreamReader) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Reads in 4096-char chunks until read returns -1. A read of 0 appends nothing.
        char[] chars = new char[4096];
        int count = inputStreamReader.read(chars);
        while (count >= 0) {
            sb.append(chars, 0, count);
            count = inputStreamReader.read(chars);
        }
        return sb.toString();
    }

    /**
     * 通过WifiManager获取MAC地址
     */
    private static String getWifiMacAddress(Context context) {
        try {
            if (context == null) {
                return "";
            }
            WifiManager wifi = (WifiManager) context.getSystemService(Activity.WIFI_SERVICE);
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                // The result may be null. Callers test it with TextUtils.isEmpty, so null and ""
                // both mean no address.
                return wifi.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取机器硬件地址
     */
    public static String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            String hardWareAddress = null;
            NetworkInterface iF = null;
            // Returns null, not "", when there are no interfaces or none has a hardware address.
            // Callers treat both the same through isEmpty.
            if (interfaces == null) {
                return null;
            }
            while (interfaces.hasMoreElements()) {
                iF = interfaces.nextElement();
                try {
                    // The first interface with a non-empty address wins, in enumeration order, so
                    // it is not necessarily wlan0.
                    hardWareAddress = formatMacAddress(iF.getHardwareAddress());
                    if (hardWareAddress != null)
                        break;
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
            return hardWareAddress;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 转换mac地址的格式
     */
    private static String formatMacAddress(final byte[] bytes) {
        if (null == bytes || bytes.length == 0) {
            return null;
        }
        final StringBuilder buffer = new StringBuilder();
        final int bytesLen = bytes.length;
        for (int i = 0; i < bytesLen; i++) {
            // For a byte, %X formats the unsigned value, so (byte) -1 prints as "FF".
            buffer.append(String.format("%02X:", bytes[i]));
        }
        // This removes the trailing colon: 6 bytes give 18 chars, trimmed to 17.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * 通过busybox获取mac
     */
    public static String getLocalMacAddressFromBusybox() {
        String result = execCommandUntil("busybox ifconfig", "HWaddr");
        if (result == null) {
            return "";
        }
        if (result.length() > 0 && result.contains("HWaddr")) {
            return result.substring(result.indexOf("HWaddr") + 6,
                    result.length() - 1);
        }
        return result;
    }

    /**
     * 执行命令，返回首个包含key的输出行；读完仍未找到时返回null，出错时返回已读取的内容
     *
     * @param command 命令
     * @param key     字串
     */
    private static String execCommandUntil(String command, String key) {
        String result = "";
        String line;
        try {
            Process ifc = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(ifc.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(ir);
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(key)) {
                    bufferedReader.close();
                    ifc.destroy();
                    return line;
                } else {
                    result += line;
                }

            }
            bufferedReader.close();
            ifc.destroy();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取MAC地址的方法
     */
    public static String getMacAddress() {
        String macAddress = "";
        try {
            InetAddress ip = getLocalInetAddress();
            // A null address from getLocalInetAddress makes this chain throw, and the catch
            // returns "".
            byte[] b = NetworkInterface.getByInetAddress(ip)
                    .getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // & 0xFF reads the byte as unsigned. Single digits are padded, so 0x0A gives "a",
                // then "0a", then "0A" after uppercasing.
                String str = Integer.toHexString(b[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            macAddress = buffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取设备的IPv4地址
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            // Stops at the first non-loopback address without ':', which is an IPv4 address.
            // Returns null when no interface has one.
            while (en_netInterface.hasMoreElements()) {// 遍历所有接口
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到该接口下所有IP
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null)
                    break;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 检测是否有指定权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            // checkSelfPermission exists on Context only from API 23, hence the reflection. Below
            // 23, permissions are granted at install time, so the package manager check is enough.
            // Any reflection failure counts as not granted.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                return (Integer) Class
                        .forName("android.content.Context")
                        .getMethod("checkSelfPermission", String.class)
                        .invoke(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return context.getPackageManager().checkPermission(permission,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否存在sd卡
     *
     * @return 是否存在SD卡
     */
    public static boolean isSdcardExists() {
        return (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * 判断SDCARD卡内部空间是否足够
     *
     * @return true表示可用空间大于指定的空间，false表示不够
     */
    public static boolean hasSdcardFree(long requiredSize) {
        // requiredSize is in MB and is compared with the free space after truncation to whole MB.
        long sdcardFreeMB = 0;
        // 取得sdcard文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = stat.getBlockSize();
        // 空闲的数据块的数量
        long availableBlocks = stat.getAvailableBlocks();
        // 返回SD卡空闲大小
        sdcardFreeMB = (availableBlocks * blockSize / 1024) / 1024;// 单位MB

        if (sdcardFreeMB >= requiredSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取总内存
     */
    public static long getTotalMemory(Context context) {
        return getMemInfo(context, MEM_TOTAL_KEY);
    }

    /**
     * 获取可用内存
     */
    public static long getFreeMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes. The result is whole MB, truncated.
        return memoryInfo.availMem / 1024 / 1024;
    }

    private static long getMemInfo(Context context, String key) {
        try {
            FileReader localFileReader = new FileReader(MEMINFO_PATH);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 4096);
            String s2 = "";
            while ((s2 = localBufferedReader.readLine()) != null) {
                if (s2.contains(key))
                    break;
            }
            if (s2 == null)
                return 0;
            localBufferedReader.close();
            // A meminfo line looks like "MemTotal:  3882924 kB". Field 1 is in kB, so 3882924 /
            // 1024 gives 3791 MB. The first line containing the key is used.
            return (Integer.valueOf(s2.split("\\s+")[1]).intValue() / 1024);
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
