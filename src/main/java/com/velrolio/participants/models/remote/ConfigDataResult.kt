/*
 * Gson shape of the configuration response: the "app" object carries the name, plus a nullable
 * type and icon.
 */
package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName

/**
 * The app's configuration; large_icon may be null.
 */
data class ConfigDataResult(@SerializedName("app") val app: AppConfig)

data class AppConfig(
        @SerializedName("name") val name: String,
        @SerializedName("app_type") val app_type: String?,
        @SerializedName("large_icon") val large_icon: String?
)
