// Stand-in for the stats SDK and its class loader: a flag set by init and plain reflection.
package com.softmgr.core;

import android.content.Context;

public class SoftMgrStats {
    private static final SoftMgrStats instance = new SoftMgrStats();
    private boolean enabled;

    public static SoftMgrStats getInstance(Context context) {
        return instance;
    }

    public static void init(Context context) {
        instance.enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
