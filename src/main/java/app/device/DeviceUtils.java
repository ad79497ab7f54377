/*
 * Reads device identity values: a MAC address in a caller-chosen separator format, an
 * authorization code, a customer code, a firmware version and a numeric platform code.
 * getMacAddress and getAuthorizationCode first test isVendorBuildHost and then a series of device
 * checkers. The first match decides which source is read, so the order of those checks sets
 * priority. The file, service and interface MAC readers give colon-separated text converted to the
 * given separator, or null when nothing is found. Property values come through
 * SystemPropertyUtils, and the platform code parsed here is also cached by StorageUtils when that
 * class loads.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.rom.DomesticRomChecker;

import log.AppLog;

import aihua.AihuaDeviceChecker;

import ntech.NtechSerialReader;

import zvt.ZvtDeviceChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public abstract class DeviceUtils {
    /**
     * Picks one source. When isVendorBuildHost is true, platform code 5 uses the
     * ro.boot.macaddress property and every other code reads the Ethernet address files. Otherwise
     * the domestic-ROM and ZvtDeviceChecker tests also choose Ethernet, and all remaining devices
     * fall back to the Wi-Fi reader. The result can be null from the file readers or "" from the
     * property.
     */
    public static String getMacAddress(Context context, String separator) {
        if (isVendorBuildHost()) {
            if (getPlatformCode() == 5)
                return getFormattedProperty("ro.boot.macaddress", separator);
            return getEthernetMac(separator);
        }
        if (DomesticRomChecker.isDomesticRom(context) || ZvtDeviceChecker.isZvtDevice(context))
            return getEthernetMac(separator);
        return getWifiMac(context, separator);
    }
    
    /**
     * Chooses the reader by API level: below 23 the WifiManager connection info, exactly 23 the
     * wlan0 sysfs file, and 24 or later the wlan0 network interface; each result is logged before
     * return, null included.
     */
    public static String getWifiMac(Context context, String separator) {
        String mac;
        if (Build.VERSION.SDK_INT < 23) {
            mac = getWifiMacFromService(context, separator);
            AppLog.instance.debugWithTag("DeviceUtils", "Get wifi mac by wifi service, mac: " + mac);
        } else if (Build.VERSION.SDK_INT < 24) {
            mac = getWlanMacFromFile(separator);
            AppLog.instance.debugWithTag("DeviceUtils", "Get wifi mac from file, mac: " + mac);
        } else {
            mac = getWlanMacFromInterface(separator);
            AppLog.instance.debugWithTag("DeviceUtils", "Get wifi mac from hardware, mac: " + mac);
        } 
        return mac;
    }
    
    public static String getWifiMacFromService(Context context, String separator) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // A null MAC is passed through as null; a non-null one is trimmed and, unless the
                // separator is ":", has each colon replaced, so "aa:bb" with "-" becomes "aa-bb".
                String mac = wifiInfo.getMacAddress();
                if (mac != null) {
                    if (":".equals(separator)) {
                        mac = mac.trim();
                    } else {
                        mac = mac.replace(":", separator).trim();
                    } 
                } 
                return mac;
            } 
        } 
        // Null when the Wi-Fi service or its connection info is unavailable.
        return null;
    }
    
    public static String getWlanMacFromFile(String separator) {
        String command;
        String mac = null;
        try {
            // Only wlan0's sysfs address file is tried; when it is absent no process is started
            // and null is returned.
            if ((new File("/sys/class/net/wlan0/address")).exists()) {
                command = "cat " + "/sys/class/net/wlan0/address";
            } else {
                command = null;
            } 
            if (!TextUtils.isEmpty(command)) {
                mac = readMacCommand(command, separator);
            } 
        } catch (IOException iOException) {
            // An IOException from starting or reading the process is printed, and null is
            // returned.
            iOException.printStackTrace();
        } 
        return mac;
    }
    
    /**
     * Runs a "cat" of an address file and gives its first line with ":" replaced by separator,
     * or null for no output. The process and its reader are closed either way.
     */
    private static String readMacCommand(String command, String separator) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
        LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
        try {
            // Only the first line holds the address
            String line = lineNumberReader.readLine();
            if (line != null) {
                if (":".equals(separator)) {
                    return line.trim();
                } else {
                    return line.replace(":", separator).trim();
                } 
            } 
        } finally {
            process.destroy();
            lineNumberReader.close();
        }
        return null;
    }
    
    public static String getWlanMacFromInterface(String separator) {
        String mac = null;
        try {
            // Scans the interfaces and stops at the first one named wlan0, compared
            // case-insensitively; if none matches, null is returned.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        int length = hardwareAddress.length;
                        // Each byte becomes two uppercase hex digits plus a colon, and %02X prints
                        // a Byte as its unsigned value, so the bytes 0x0A and 0xB1 give "0A:B1:".
                        for (int i = 0; i < length; i++)
                            stringBuilder.append(String.format("%02X:", new Object[] { Byte.valueOf(hardwareAddress[i]) })); 
                        // Drops the trailing colon, so "0A:B1:" becomes "0A:B1".
                        if (stringBuilder.length() > 0)
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1); 
                        mac = stringBuilder.toString();
                        // With separator "-" the example becomes "0A-B1".
                        if (!mac.isEmpty() && !":".equals(separator))
                            mac = mac.replace(":", separator).trim(); 
                    } 
                    // Returns at the first wlan0 even when it has no hardware address, in which
                    // case mac is still null.
                    return mac;
                } 
            } 
        } catch (SocketException socketException) {
            // A failure to enumerate interfaces is printed, and null is returned.
            socketException.printStackTrace();
        } 
        return mac;
    }
    
    public static String getEthernetMac(String separator) {
        String mac = null;
        try {
            String command;
            // /sys/ethernet/address is preferred over eth0's sysfs file; with neither present,
            // null is returned without running a command.
            if ((new File("/sys/ethernet/address")).exists()) {
                command = "cat " + "/sys/ethernet/address";
            } else if ((new File("/sys/class/net/eth0/address")).exists()) {
                command = "cat " + "/sys/class/net/eth0/address";
            } else {
                command = null;
            } 
            if (!TextUtils.isEmpty(command)) {
                mac = readMacCommand(command, separator);
            } 
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } 
        return mac;
    }
    
    /**
     * A missing or empty property gives "", not null, because the "" default is substituted; only
     * non-empty values are trimmed and re-separated.
     */
    public static String getFormattedProperty(String key, String separator) {
        String value = SystemPropertyUtils.getPropertyOrDefault(key, "");
        if (!TextUtils.isEmpty(value))
            if (":".equals(separator)) {
                value = value.trim();
            } else {
                value = value.replace(":", separator).trim();
            }  
        return value;
    }
    
    /**
     * Tries sources in a fixed order and returns from the first whose device test matches. That
     * order is the private "sn" parameter under isVendorBuildHost, ro.serialno for isAihuaDevice,
     * NtechSerialReader for the domestic ROM, persist.zvt.serialno for isZvtDevice, then
     * ro.serialno again for isBrandD01 or isHuihangDevice. Every path yields a string, "" when
     * nothing usable was read or an exception was caught.
     */
    public static String getAuthorizationCode(Context context) {
        String code;
        if (isVendorBuildHost()) {
            code = PrivateParamReader.getInstance().readParameter("sn");
            AppLog.instance.debugWithTag("DeviceUtils", "Get authorization code from examplecorp device, code: " + code);
            if (TextUtils.isEmpty(code))
                return "";
            // The code is expected to be 18 characters; longer values are truncated
            if (code.length() != 18) {
                if (code.length() > 18)
                    return code.substring(0, 18);
                // A non-empty code shorter than 18 characters, such as one of 10, is rejected as
                // "", while a 20-character code keeps its first 18.
                return "";
            } 
            return code;
        } 
        if (AihuaDeviceChecker.isAihuaDevice()) {
            code = SystemPropertyUtils.getPropertyOrDefault("ro.serialno", "");
            AppLog.instance.debugWithTag("DeviceUtils", "Get authorization code from aihua device, code: " + code);
            if (!TextUtils.isEmpty(code))
                return code; 
            return "";
        } 
        if (DomesticRomChecker.isDomesticRom(context))
            try {
                NtechSerialReader ntechSerialReader = NtechSerialReader.getInstance(context);
                code = ntechSerialReader.getSerialNumber();
                AppLog.instance.debugWithTag("DeviceUtils", "Get authorization code from ntech device, code: " + code);
                if (!TextUtils.isEmpty(code))
                    return code; 
                return "";
            } catch (Exception exception) {
                // Any exception from obtaining or querying the serial reader is printed and turned
                // into "".
                exception.printStackTrace();
                return "";
            }  
        if (ZvtDeviceChecker.isZvtDevice(context)) {
            try {
                code = SystemPropertyUtils.getPropertyOrDefault("persist.zvt.serialno", "");
                AppLog.instance.debugWithTag("DeviceUtils", "Get authorization code from zvt device, code: " + code);
                if (!TextUtils.isEmpty(code))
                    return code; 
            } catch (Exception exception) {
                exception.printStackTrace();
                return "";
            } 
            return "";
        } 
        if (isBrandD01() || isHuihangDevice()) {
            code = SystemPropertyUtils.getPropertyOrDefault("ro.serialno", "");
            AppLog.instance.debugWithTag("DeviceUtils", "Get authorization code from aihua device, code: " + code);
            if (!TextUtils.isEmpty(code))
                return code; 
            return "";
        } 
        return "";
    }
    
    /**
     * True only when Build.BRAND is exactly "D01", compared case-sensitively.
     */
    public static boolean isBrandD01() {
        String brand = Build.BRAND;
        boolean bool = true;
        if (TextUtils.isEmpty(brand) || !brand.equals("D01"))
            bool = false; 
        return bool;
    }
    
    /**
     * Matches ro.product.device against "HUIHANG", ignoring case and surrounding whitespace.
     */
    public static boolean isHuihangDevice() {
        return SystemPropertyUtils.getProperty("ro.product.device").trim().equalsIgnoreCase("HUIHANG");
    }
    
    /**
     * persist.sys.customer.code wins when it is non-blank after trimming, so "  " falls through.
     * The fallback is ro.customer.default.code, with the fixed literal used when that property is
     * also missing or empty.
     */
    public static String getCustomerCode() {
        String customerCode = SystemPropertyUtils.getPropertyOrEmpty("persist.sys.customer.code").trim();
        String result = customerCode;
        if (TextUtils.isEmpty(customerCode))
            result = SystemPropertyUtils.getPropertyOrDefault("ro.customer.default.code", "600000000000").trim(); 
        return result;
    }
    
    public static String getFirmwareVersion() {
        return SystemPropertyUtils.getProperty("ro.galralor.firmware.verion.name").trim();
    }
    
    /**
     * Parses ro.galralor.platform as a decimal int. A non-numeric value, such as an empty
     * property, is logged and gives 0, which matches none of the isPlatform checks in
     * StorageUtils.
     */
    public static int getPlatformCode() {
        int platformCode = 0;
        try {
            int parsed = Integer.parseInt(SystemPropertyUtils.getProperty("ro.galralor.platform").trim());
            platformCode = parsed;
        } catch (NumberFormatException numberFormatException) {
            AppLog.instance.errorWithTag("DeviceUtils", numberFormatException.getMessage());
        } 
        return platformCode;
    }
    
    // Firmware built on the vendor's own build host
    public static boolean isVendorBuildHost() {
        String host = Build.HOST;
        // A null or empty Build.HOST counts as false; otherwise only the prefix is compared.
        return (!TextUtils.isEmpty(host) && host.startsWith("lancy-server"));
    }
}
