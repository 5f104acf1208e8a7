/*
 * Stores a user profile in the saferuser table keyed by id; current_event_id defaults to 0 and,
 * with username, phone and profileImage, can be reassigned.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saferuser")
class SaferUser(@PrimaryKey val id: Int,
                var username: String,
                var phone: String,
                var profileImage: String,
                val muted_at: String?,
                var current_event_id: Int = 0)
