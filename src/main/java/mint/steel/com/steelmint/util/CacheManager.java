/*
 * Keeps a process-wide set of string keys that marks items as cached, behind static synchronized
 * methods. Adding a key that is already present, or removing one that is absent, changes nothing.
 */
package mint.steel.com.steelmint.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CacheManager {
    static Set<String> cache;
    static {
        cache = Collections.synchronizedSet(new HashSet<String>());
    }
    public static synchronized boolean isCached(String key){
        return cache.contains(key);
    }
    public static synchronized void setCached(String key){
        cache.add(key);
    }
    public static synchronized void clearCache(String key){
        cache.remove(key);
    }

    public static synchronized void clearAllCache() {
        cache.clear();
    }
}
