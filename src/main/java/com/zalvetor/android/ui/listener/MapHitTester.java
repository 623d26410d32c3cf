/*
 * Draws actor markers onto the battle world's minimap area. It runs only when the current scene is
 * a GameScene2 with a parent scene, clips drawing to the map button rectangle, and for each active
 * actor picks an icon index from its moveState and its relation to the player. The actor's offset
 * from the camera is scaled into map space, and the titleImages icon is drawn only when that point
 * passes the ellipse test and the index fits the array.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;

final class MapHitTester implements OverlayRenderer {
    final BattleWorld owner;

    MapHitTester(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(DrawHelper painter, int offsetX, int offsetY) {
        Scene scene = GameActivity.getInstance().getScene();
        if (!(scene instanceof GameScene2)) {
            return;
        }
        GameScene2 gameScene = (GameScene2) scene;
        if (gameScene == null || gameScene.parentScene == null) {
            return;
        }
        // The clip rectangle is the map button's own bounds, so markers never draw outside it.
        painter.setClip((float) owner.mapButtonX, (float) owner.mapButtonY, (float) owner.mapButtonWidth,
                (float) owner.mapButtonHeight);

        // The parent scene's children values are copied into an array and each element is cast to
        // GameActor.
        Object[] actors = gameScene.parentScene.children.values().toArray();
        for (int i = 0; i < actors.length; i++) {
            GameActor actor = (GameActor) actors[i];
            // Marker icon chosen by the actor's kind and its relation to the player
            int iconIndex = 0;
            // A null or inactive actor keeps icon index 0.
            if (actor != null && actor.active) {
                switch (actor.moveState) {
                    // moveState 0 gives icon 1 for the player's own actor, 2 for an ally and 3 for
                    // anyone else.
                    case 0:
                        if (GameActivity.getInstance().stage.id == actor.id) {
                            iconIndex = 1;
                        } else if (GameActivity.getInstance().stage.isAlly(actor)) {
                            iconIndex = 2;
                        } else {
                            iconIndex = 3;
                        }
                        break;
                    case 1:
                        if (GameActivity.getInstance().stage.isAlly(actor)) {
                            // For an ally in moveState 1, syncCounter values 1, 2, 4, 8 and 16 map
                            // to icons 9, 11, 8, 10 and 7, any other value to 5; non-allies get 6.
                            if (actor.syncCounter == 1) {
                                iconIndex = 9;
                            } else if (actor.syncCounter == 2) {
                                iconIndex = 11;
                            } else if (actor.syncCounter == 4) {
                                iconIndex = 8;
                            } else if (actor.syncCounter == 8) {
                                iconIndex = 10;
                            } else if (actor.syncCounter == 16) {
                                iconIndex = 7;
                            } else {
                                iconIndex = 5;
                            }
                        } else {
                            iconIndex = 6;
                        }
                        break;
                    // moveState 2 and unlisted states give icon 0, and moveState 4 gives icon 4.
                    case 2:
                        iconIndex = 0;
                        break;
                    case 4:
                        iconIndex = 4;
                        break;
                    default:
                        iconIndex = 0;
                        break;
                }
            }
            // Position is taken relative to the camera (parentScene.viewX/viewY), then multiplied by the
            // owner's scale. For example, posX 300, scale 100 and scaleX 0.5 give dx 100.
            float dx = (actor.posX - gameScene.parentScene.viewX) * owner.mapScaleX;
            float dy = (actor.posY - gameScene.parentScene.viewY) * owner.mapScaleY;
            // The ellipse test gets the point shifted by half the button size plus 3, and radii of
            // half the size minus 3; a 100 by 80 button gives radii 47 and 37.
            if (BattleWorld.isInsideEllipse(
                dx - owner.mapButtonWidth / 2 - 3.0F,
                dy - owner.mapButtonHeight / 2 - 3.0F,
                owner.mapButtonWidth / 2 - 3,
                owner.mapButtonHeight / 2 - 3) && iconIndex >= 0
                    && owner.titleImages != null) {
                // Indices chosen above reach 11, so this bound keeps lookups inside titleImages.
                if (iconIndex >= 0 && iconIndex < owner.titleImages.length) {
                    // offsetX and offsetY move the marker to where the overlay is drawn, and
                    // alignment value 3 is passed to drawBitmapAligned.
                    painter.drawBitmapAligned(owner.titleImages[iconIndex],
                        offsetX + (actor.posX - gameScene.parentScene.viewX) * owner.mapScaleX,
                        (actor.posY - gameScene.parentScene.viewY) * owner.mapScaleY + offsetY, 3);
                }
            }
        }
    }
}
