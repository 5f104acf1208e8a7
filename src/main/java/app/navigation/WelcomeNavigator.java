/*
 * Starts WelcomeSecondActivity from the context that SaferLibrary holds, as a new task, and clears
 * the activities above it when SaferLibrary asks for that. Both methods do nothing until
 * SaferLibrary reports it is initialized. They differ only in the welcome-seen flag they record
 * before launching: showWelcome records false and showWelcomeAndMarkSeen records true.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.velrolio.participants.SaferLibrary;
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity;

public final class WelcomeNavigator {

    public final void showWelcome() {
        if (SaferLibrary.Companion.isInitialized()) {
            Intent intent = new Intent(SaferLibrary.Companion.getContext(), WelcomeSecondActivity.class);
            // NEW_TASK lets startActivity work from a context that is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SaferLibrary.Companion.shouldClearTop()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The flag is recorded before the null check, so it changes even when no activity is
            // started.
            SaferLibrary.Companion.setWelcomeSeen(false);
            Context context = SaferLibrary.Companion.getContext();
            if (context != null) {
                context.startActivity(intent);
            }

        }
    }

    public final void showWelcomeAndMarkSeen() {
        if (SaferLibrary.Companion.isInitialized()) {
            Intent intent = new Intent(SaferLibrary.Companion.getContext(), WelcomeSecondActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SaferLibrary.Companion.shouldClearTop()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            SaferLibrary.Companion.setWelcomeSeen(true);
            Context context = SaferLibrary.Companion.getContext();
            if (context != null) {
                context.startActivity(intent);
            }

        }
    }
}
