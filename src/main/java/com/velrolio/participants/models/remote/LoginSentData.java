/*
 * Gson payload for login details: phone, profile image and username strings plus the current event
 * id, all fixed at construction and exposed through getters.
 */
package com.velrolio.participants.models.remote;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LoginSentData {
    @SerializedName("phone")
    @Nullable
    private final String phone;
    /**
     * A primitive int, so it is always serialized, while Gson by default leaves out the string
     * fields whenever they are null.
     */
    @SerializedName("current_event_id")

    private final int current_event_id;
    @SerializedName("profile_image")
    @Nullable
    private final String profile_image;
    @SerializedName("username")
    @Nullable
    private final String username;

    public LoginSentData (@Nullable String phone, int current_event_id,@Nullable String profile_image,@Nullable String username) {
        this.phone = phone;
        this.current_event_id = current_event_id;
        this.profile_image = profile_image;
        this.username = username;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }
    public final int getCurrent_event_id() {
        return current_event_id;
    }

    @Nullable
    public final  String getProfile_image() {
        return this.profile_image;
    }
    @Nullable
    public final  String getUsername() {
        return this.username;
    }
}
