// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): only the members this app calls; no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps what the app hands the push service: the tags and alias of the last set call and its sequence. */
public class JPushInterface {
    public static volatile boolean initialized;
    public static volatile Set<String> tags = Collections.emptySet();
    public static volatile String alias;
    public static volatile int lastSequence;

    public static void init(Context context) {
        // Only raises a flag; the real SDK starts the push service.
        initialized = true;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
        lastSequence = sequence;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        lastSequence = sequence;
    }
}
