/*
 * Shared runnable that calls AppState.pollState() in an endless loop, with no pause or exit.
 */
package com.ai.moving.mobile.activity;

import com.ai.moving.mobile.util.AppState;

final class PollingTask implements Runnable {
    public static final PollingTask instance = new PollingTask();

    @Override
    public final void run() {
        while (true) {
            AppState.pollState();
        }
    }
}
