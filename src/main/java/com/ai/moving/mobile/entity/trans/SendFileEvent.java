/*
 * Carries which file an event refers to, by list position, and its transfer state. The
 * position-only constructor always marks the state SENDING.
 */
package com.ai.moving.mobile.entity.trans;

/**
 * to inform which file is sending
 *
 */
public class SendFileEvent {
    private final TransmissionType type;
    /**
     * to mark which file
     */
    private int position = -1;

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType transmissionType) {
        this.type = transmissionType;
        this.position = position;
    }

    /**
     * With only a type given, position stays at -1, so no file is named.
     */
    public SendFileEvent(TransmissionType transmissionType) {
        this.type = transmissionType;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
