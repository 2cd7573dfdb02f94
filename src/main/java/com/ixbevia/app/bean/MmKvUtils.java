package com.ixbevia.app.bean;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store of the app over MMKV. MMKV.initialize must have run first (MyApplication does it).
 * Every getter answers null for a missing key.
 */
public class MmKvUtils {

    public static MmKvUtils mInstance;

    public static MmKvUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MmKvUtils();
        }
        return mInstance;
    }

    public String getValues(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public void setValues(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public void removeValues(String key) {
        MMKV.defaultMMKV().removeValueForKey(key);
    }

    public String getV(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /**
     * Stores the number as decimal text; read it back with Integer.parseInt(getV(key)).
     */
    public void setV(String key, int value) {
        MMKV.defaultMMKV().encode(key, String.valueOf(value));
    }
}
