package com.bratara.meisdk.api.http;

import java.util.ArrayList;

/**
 * Request queue of HTTPRemote: each pushed request runs on its own worker thread, at most
 * MAX_CONNECTIONS at a time; the rest wait in order until a running one reports didComplete.
 * HTTPRemote itself posts the reply back to the main thread.
 */
public class ConnectionManager {
    public static final int MAX_CONNECTIONS = 5;

    private ArrayList<Runnable> active = new ArrayList<Runnable>();
    private ArrayList<Runnable> queue = new ArrayList<Runnable>();

    private static ConnectionManager instance;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public synchronized void push(Runnable runnable) {
        queue.add(runnable);
        // When all slots are busy this only queues. A later didComplete starts it.
        if (active.size() < MAX_CONNECTIONS) {
            startNext();
        }
    }

    public synchronized void didComplete(Runnable runnable) {
        // Every started runnable must call this once when done, or its slot stays taken.
        active.remove(runnable);
        startNext();
    }

    /**
     * Callers hold the lock. This starts at most one request, oldest first.
     */
    private void startNext() {
        if (!queue.isEmpty()) {
            Runnable next = queue.remove(0);
            active.add(next);
            new Thread(next).start();
        }
    }
}
