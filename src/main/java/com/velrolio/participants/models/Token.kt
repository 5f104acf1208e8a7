/*
 * Holds an access token read from the JSON key token, starting empty.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Token {
    @SerializedName("token")
    var accessToken: String = ""

}
