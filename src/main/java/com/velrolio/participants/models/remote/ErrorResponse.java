/*
 * Gson model for an error body that carries only a code string, read back through getError_data
 * and null when the JSON lacks it.
 */
package com.velrolio.participants.models.remote;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ErrorResponse {
    @SerializedName("code")
    @Nullable
    private final String error_data;

    public ErrorResponse(@Nullable String error_data) {
        this.error_data = error_data;
    }

    @Nullable
    public final String getError_data() {
        return this.error_data;
    }

}
