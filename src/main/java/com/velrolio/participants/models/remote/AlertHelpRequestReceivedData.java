/*
 * Gson model of a help-request reply: the help_request object maps to an Alert and the code string
 * maps to error_data, and either is null when it is absent from the JSON.
 */
package com.velrolio.participants.models.remote;

import com.google.gson.annotations.SerializedName;
import com.velrolio.participants.models.Alert;

import org.jetbrains.annotations.Nullable;

public final class AlertHelpRequestReceivedData {
    @SerializedName("help_request")
    @Nullable
    private final Alert alertData;
    @SerializedName("code")
    @Nullable
    private final String error_data;

    public AlertHelpRequestReceivedData(@Nullable  Alert alertData,
                                        @Nullable  String error_data) {
        this.alertData = alertData;
        this.error_data = error_data;

    }

    @Nullable
    public final  Alert getAlertData() {
        return this.alertData;
    }

    @Nullable
    public final String getError_data() {
        return this.error_data;
    }
}
