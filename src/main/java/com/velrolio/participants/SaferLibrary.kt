package com.velrolio.participants

import android.app.Activity
import android.content.Context
import app.prefs.PrefsHolder

/**
 * What a hosting app gives the library: its context, the account it signed in with, and a callback
 * for the welcome screen. Until init is called the library is not initialised.
 */
class SaferLibrary {
    companion object {
        private var context: Context? = null
        private var token: String? = null
        private var email: String? = null
        private var password: String? = null
        private var loggedIn = false
        private var clearTop = false
        private var welcomeSeen = false
        var onWelcomeCreated: (Activity) -> Unit = {}

        fun init(context: Context?, token: String? = null, email: String? = null, password: String? = null,
                 loggedIn: Boolean = false, clearTop: Boolean = false, onWelcomeCreated: (Activity) -> Unit = {}) {
            this.context = context
            this.token = token
            this.email = email
            this.password = password
            this.loggedIn = loggedIn
            this.clearTop = clearTop
            this.onWelcomeCreated = onWelcomeCreated
        }

        fun isInitialized(): Boolean = context != null

        fun getContext(): Context? = context

        fun getToken(): String? = token

        fun getEmail(): String? = email

        fun getPassword(): String? = password

        fun isLoggedIn(): Boolean = loggedIn

        // Registered once the server gave a token
        fun isRegistered(): Boolean = PrefsHolder.getToken() != "token"

        fun shouldClearTop(): Boolean = clearTop

        fun setWelcomeSeen(seen: Boolean) {
            welcomeSeen = seen
        }
    }
}
