/*
 * Decides what happens after the dialog from GameActivity.showDialog closes. The first button
 * recovers according to the game state: in game it reconnects an active GameScene2 or falls back
 * to login, while loading restarts a LoadingScene at its state 6, and any other state returns to
 * the login screen. The second button exits the game, and any other result leaves the dialog in
 * place.
 */
package com.zalvetor.android;

import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class MessageDialogListener implements Lifecycle {
    private final ConfirmDialog dialog;
    
    MessageDialogListener(ConfirmDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Button 1 is the confirm button built from the okString passed to showDialog.
        if (1 == dialog.getPressedButton()) {
            ControlManager.getSharedInstance().removeControl(dialog);
            // Each recovery path sets the scene before the state, so the run loop never sees the
            // new state paired with the old scene.
            switch (GameActivity.getInstance().state) {
                case 0: {
                    if (GameActivity.getInstance().currentScene instanceof GameScene2) {
                        GameScene2 scene = (GameScene2) GameActivity.getInstance().currentScene;
                        // Putting the scene into its state 1 before connect lets it redo its
                        // connection while staying on the game screen.
                        scene.state = 1;
                        scene.connect();
                        break;
                    } else {
                        LoginScreen loginScrren = new LoginScreen();
                        GameActivity.getInstance().setScene(loginScrren);
                        GameActivity.getInstance().setState(2);
                        break;
                    }
                }
                case 4: {
                    LoadingScene loadingScene = new LoadingScene();
                    loadingScene.setState((byte) 6);
                    GameActivity.getInstance().setScene(loadingScene);
                    GameActivity.getInstance().setState(4);
                    break;
                }
                default: {
                    LoginScreen loginScrren = new LoginScreen();
                    GameActivity.getInstance().setScene(loginScrren);
                    GameActivity.getInstance().setState(2);
                    break;
                }
            }
        } else if (2 == dialog.getPressedButton()) {
            // Button 2, the cancel button, removes the dialog and ends the main loop through
            // exitGame.
            ControlManager.getSharedInstance().removeControl(dialog);
            GameActivity.getInstance().exitGame();
        }
    }
}
