/*
 * Gson wrapper reading a SaferUser from the response's "participant" object.
 */
package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferUser

data class UserData(@SerializedName("participant") val saferUser: SaferUser)
