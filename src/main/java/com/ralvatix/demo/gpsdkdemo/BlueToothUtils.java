package com.ralvatix.demo.gpsdkdemo;

/**
 * 蓝牙连接状态
 */
public class BlueToothUtils {

    private static final BlueToothUtils INSTANCE = new BlueToothUtils();

    public static BlueToothUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 该地址的打印机是否处于连接状态
     */
    public boolean isBtConDeviceByMac(String mac) {
        for (DeviceConnFactoryManager manager : DeviceConnFactoryManager.getDeviceConnFactoryManagers()) {
            if (manager != null && manager.getConnState() && manager.getMacAddress().equals(mac)) return true;
        }
        return false;
    }
}
