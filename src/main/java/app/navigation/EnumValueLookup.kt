/*
 * Returns the first ParticipantStatus whose label matches exactly, or null.
 */
package app.navigation

import com.velrolio.participants.ParticipantStatus

fun fromLabel(value: String): ParticipantStatus? {
    for (e in ParticipantStatus.values()) {
        if (e.label == value) return e
    }
    return null
}
