/*
 * Lists the participant statuses, each with a fixed label string; for example, NOWATCH maps to
 * "closed_temporarily" and NULL to "unknown".
 */
package com.velrolio.participants;

import org.jetbrains.annotations.NotNull;

public enum ParticipantStatus {
    NULL("unknown"),
    CLOSE("closed"),
    NOWATCH("closed_temporarily"),
    OPEN("open");

    @NotNull
    private final String label;
    ParticipantStatus(String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }
}
