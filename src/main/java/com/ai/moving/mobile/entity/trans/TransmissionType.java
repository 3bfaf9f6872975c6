package com.ai.moving.mobile.entity.trans;

/**
 * The order runs SENDING, then PROGRESS, then SUCCESS or FAIL as the end state.
 */
public enum TransmissionType {
    /**
     * prepare to send file
     * */
    SENDING,
    /**
     * sending or receiving file
     * */
    PROGRESS,
    /**
     * successful with sending or receiving file
     * */
    SUCCESS,
    /**
     * failed with sending or receiving file
     * */
    FAIL
}
