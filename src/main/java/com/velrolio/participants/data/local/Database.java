/*
 * Declares the Room database over six entity tables at schema version 17, with converters for
 * opening hours and chat authors. Room generates the concrete class and the bodies of these DAO
 * getters. Only four DAOs are exposed, so the partner and category tables have no accessor here.
 */
package com.velrolio.participants.data.local;

import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import converters.ChatAuthorConverter;
import converters.OpeningHoursConverter;

import dao.ChatMessageDao;
import dao.SaferUserDao;

import com.velrolio.participants.models.ChatMessage;
import com.velrolio.participants.models.PartnerCategory;
import com.velrolio.participants.models.SaferEvent;
import com.velrolio.participants.models.SaferPartner;
import com.velrolio.participants.models.SaferUser;
import com.velrolio.participants.models.SaferZone;

import org.jetbrains.annotations.NotNull;

/**
 * Any change to an entity needs a higher version, and Room then needs a migration or a destructive
 * fallback wherever the database is built; no schema file is exported to check against.
 */
@androidx.room.Database(
        entities = {
                SaferZone.class,
                SaferUser.class,
                SaferEvent.class,
                SaferPartner.class,
                PartnerCategory.class,
                ChatMessage.class},
        version = 17, exportSchema = false
)

@TypeConverters({
        // Converters listed here apply to every entity and DAO in this database.
        OpeningHoursConverter.class, ChatAuthorConverter.class
})
public abstract class Database extends RoomDatabase {
    @NotNull
    public abstract SaferUserDao getSaferUserDao();
    @NotNull
    public abstract SaferZoneDao getSaferZoneDao();
    @NotNull
    public abstract SaferEventDao getSaferEventDao();
    @NotNull
    public abstract ChatMessageDao getChatMessageDao();
}
