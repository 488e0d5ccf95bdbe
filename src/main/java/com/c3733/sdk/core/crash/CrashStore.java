package com.c3733.sdk.core.crash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The crashes not yet uploaded, kept on disk through ObjectCache (one file for this class).
 */
final class CrashStore implements Serializable {

    private static final long serialVersionUID = 1L;

    private static CrashStore instance;

    private final ArrayList<CrashInfo> crashes = new ArrayList<>();

    private CrashStore() {
    }

    /**
     * Loads the saved store on first use; ObjectCache.init must have run.
     */
    static synchronized CrashStore getInstance() {
        if (instance == null) {
            instance = (CrashStore) ObjectCache.loadObject(CrashStore.class);
            if (instance == null) {
                instance = new CrashStore();
            }
        }
        return instance;
    }

    /**
     * Writes at once: the crashing process ends a second later.
     */
    synchronized void save(CrashInfo info) {
        this.crashes.add(info);
        ObjectCache.saveObject(this);
    }

    synchronized List loadAll() {
        return new ArrayList<>(this.crashes);
    }

    /**
     * Drops every crash up to the given timestamp: they have been uploaded.
     */
    synchronized void setExpiry(long timestamp) {
        for (Iterator<CrashInfo> it = this.crashes.iterator(); it.hasNext(); ) {
            if (it.next().getTimestamp() <= timestamp) {
                it.remove();
            }
        }
        ObjectCache.saveObject(this);
    }
}
