/*
 * Keeps one process-wide map from ad unit id to manager. Adding a second manager under the same id
 * replaces the first. Removal drops whatever entry is stored under that manager's id, even if it
 * belongs to another manager.
 */
package com.hc.fullscreennative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The managers with a loaded ad, keyed by their ad unit id, so that NativeAdActivity can find the
 * manager whose ad it shows.
 */
public class AdManagerMap {
    private static final AdManagerMap instance = new AdManagerMap();
    private final Map<String, NativeAdManager> managers = new ConcurrentHashMap<>();

    private AdManagerMap() {
    }

    public static AdManagerMap getInstance() {
        return instance;
    }

    /**
     * manager.adId must not be null, because ConcurrentHashMap throws NullPointerException on a
     * null key.
     */
    public void addManager(NativeAdManager manager) {
        managers.put(manager.adId, manager);
    }

    public void removeManager(NativeAdManager manager) {
        managers.remove(manager.adId);
    }

    public NativeAdManager getManager(String adId) {
        return managers.get(adId);
    }
}
