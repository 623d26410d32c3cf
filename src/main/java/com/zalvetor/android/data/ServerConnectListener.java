/*
 * Connects or authenticates when its control hides. If a saved server exists and there is no
 * connection, or the host or port differs, it closes the connection, sets GameActivity to the
 * saved server, resets the screen's connection and moves to state 13. A matching existing
 * connection instead gets a first authentication request with the last account and password.
 * Without a saved server, it authenticates with the typed inputs.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class ServerConnectListener
implements Lifecycle {
    final LoginScreen owner;

    ServerConnectListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        String[] savedServer = LoginScreen.readSavedServer();
        if (savedServer != null) {
            Util.reset();
            String host = savedServer[0];
            // Element 0 is the host and element 1 the port. The port text is trimmed before
            // parsing, and a non-numeric value throws NumberFormatException out of onHide.
            int port = Integer.valueOf(savedServer[1].trim());
            if (GameActivity.getInstance().getConnection() == null || !host.equals(GameActivity.serverHost) || port != GameActivity.serverPort) {
                Util.reset();
                GameActivity.getInstance().closeConnection();
                GameActivity.getInstance().setServer(host, port);
                this.owner.resetConnection();
                this.owner.setState(13);
            } else {
                // already connected to the saved server: authenticate directly
                Util.reset();
                GameActivity.getInstance().getKeyState().unlock(1000);
                GameActivity.getInstance().getKeyState().sendFirstAuth101(LoginScreen.lastAccount, LoginScreen.lastPassword, "1.0.3.3", 1);
            }
        } else {
            Util.reset();
            GameActivity.getInstance().getKeyState().unlock(1000);
            GameActivity.getInstance().getKeyState().sendFirstAuth101(this.owner.accountInput.getText(), this.owner.passwordInput.getText(), "1.0.3.3", 0);
        }
    }

    @Override
    public final void onShow() {
    }
}
