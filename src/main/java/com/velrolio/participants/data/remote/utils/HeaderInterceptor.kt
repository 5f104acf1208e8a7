/*
 * OkHttp interceptor that adds platform, OS release and API key headers to every outgoing request,
 * plus the stored session token when one is present, and then passes the rebuilt request down the
 * chain.
 */
package com.velrolio.participants.data.remote.utils

import android.os.Build
import com.velrolio.participants.App
import app.prefs.PrefsHolder
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = PrefsHolder.getToken()
        // If the stored token is exactly the literal "token", the X-Safer-Token header is left
        // out, and every other value is sent as the token.
        val request = when (token) {
            "token" -> {
                chain.request().newBuilder()
                    .addHeader("X-App-Platform", "android")
                    .addHeader("X-App-OS", Build.VERSION.RELEASE)
                    .addHeader("X-Safer-Api-Key", App.getApiKey() ?: "")
                    .build()
            }
            else -> {
                chain.request().newBuilder()
                    .addHeader("X-App-Platform", "android")
                    .addHeader("X-App-OS", Build.VERSION.RELEASE)
                    .addHeader("X-Safer-Token", token)
                    .addHeader("X-Safer-Api-Key", App.getApiKey() ?: "")
                    .build()
            }
        }

        return chain.proceed(request)
    }
}
