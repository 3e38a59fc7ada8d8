// Stand-in for the KF5 customer-service SDK's SPUtils (com.kf5.sdk.system.utils): only the members this app calls.
package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

/** Holds the customer-service user state in memory; clearSP forgets it (sign-out). */
public final class SPUtils {
    private static final Map<String, Object> STORE = new HashMap<>();

    private SPUtils() {
    }

    public static synchronized void clearSP() {
        STORE.clear();
    }
}
