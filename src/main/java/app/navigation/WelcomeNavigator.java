package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.velrolio.participants.SaferLibrary;
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity;

/**
 * Opens the welcome screen only after SaferLibrary is initialized, and otherwise does nothing.
 */
public final class WelcomeNavigator {

    public final void showWelcome() {
        if (SaferLibrary.Companion.isInitialized()) {
            Intent intent;
            (intent = new Intent(SaferLibrary.Companion.getContext(), WelcomeSecondActivity.class)).addFlags(268435456);
            if (SaferLibrary.Companion.shouldClearTop()) {
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
                intent.addFlags(67108864);
            }

            // The flag is written even when the null context below skips the launch.
            SaferLibrary.Companion.setWelcomeSeen(false);
            Context appContext;
            if ((appContext = SaferLibrary.Companion.getContext()) != null) {
                Context context = appContext;
                context.startActivity(intent);
            }

        }
    }

    public final void showWelcomeAndMarkSeen() {
        if (SaferLibrary.Companion.isInitialized()) {
            Intent intent;
            (intent = new Intent(SaferLibrary.Companion.getContext(), WelcomeSecondActivity.class)).addFlags(268435456);
            if (SaferLibrary.Companion.shouldClearTop()) {
                intent.addFlags(67108864);
            }

            // The only difference from showWelcome is that this marks the welcome as seen.
            SaferLibrary.Companion.setWelcomeSeen(true);
            Context appContext;
            if ((appContext = SaferLibrary.Companion.getContext()) != null) {
                Context context = appContext;
                context.startActivity(intent);
            }

        }
    }
}
