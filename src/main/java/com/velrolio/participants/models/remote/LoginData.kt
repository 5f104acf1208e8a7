/*
 * Request body nesting the sent login fields under a "participant" key.
 */
package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName

data class LoginData(@SerializedName("participant") val participant: LoginSentData)
