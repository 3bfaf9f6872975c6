package com.ai.moving.mobile.entity.trans;

/**
 * to inform which file is receiving
 *
 */
public class ReceiveFileEvent {
    /**
     * Carries only a text description; the event holds no position or progress.
     */
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
