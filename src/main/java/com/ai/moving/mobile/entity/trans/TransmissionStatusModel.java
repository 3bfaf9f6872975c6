package com.ai.moving.mobile.entity.trans;

/**
 * A model which help you know about the status of the file during sending or receiving process
 *
 */
public class TransmissionStatusModel {

    /**
     * status type
     */
    private final TransmissionType type;
    /**
     * the item represent which file
     */
    private final int            position;
    /**
     * progress of current file
     */
    private       long           progress;

    /**
     * Progress keeps its default of 0, which suits SENDING, SUCCESS and FAIL.
     */
    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    /**
     * Use this form for PROGRESS updates; the other constructor leaves progress at 0.
     */
    public TransmissionStatusModel(int position, TransmissionType type, long progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public long getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
