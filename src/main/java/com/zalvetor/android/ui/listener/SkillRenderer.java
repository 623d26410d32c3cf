package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * Draws one marker icon per actor of the parent scene, clipped to the owner's cell rectangle.
 */
final class SkillRenderer implements OverlayRenderer {
    final BattleWorld owner;

    SkillRenderer(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(DrawHelper painter, int offsetX, int offsetY) {
        Scene scene = GameActivity.getInstance().getScene();
        // Only a GameScene2 with a parentScene is drawn. Anything else returns before the clip is
        // set.
        if (!(scene instanceof GameScene2)) {
            return;
        }
        GameScene2 gameScene = (GameScene2) scene;
        if (gameScene == null || gameScene.parentScene == null) {
            return;
        }
        painter.setClip((float) owner.originX, (float) owner.originY, (float) owner.cellWidth,
                (float) owner.cellHeight);

        Object[] actors = gameScene.parentScene.children.values().toArray();
        for (int i = 0; i < actors.length; i++) {
            GameActor actor = (GameActor) actors[i];
            // Marker icon chosen by the actor's kind and its relation to the player
            int iconIndex = 0;
            if (actor != null && actor.active) {
                switch (actor.moveState) {
                    case 0:
                        if (GameActivity.getInstance().stage.actorId == actor.children) {
                            iconIndex = 1;
                        } else if (GameActivity.getInstance().stage.isAlly(actor)) {
                            iconIndex = 2;
                        } else {
                            iconIndex = 3;
                        }
                        break;
                    case 1:
                        if (GameActivity.getInstance().stage.isAlly(actor)) {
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
            // Position is taken relative to parentScene.scale and posX, then multiplied by the
            // owner's scale. For example, posX 300, scale 100 and scaleX 0.5 give dx 100.
            float dx = (actor.posX - gameScene.parentScene.scale) * owner.scaleX;
            float dy = (actor.posY - gameScene.parentScene.posX) * owner.scaleY;
            if (BattleWorld.isInsideBounds(
                dx - owner.cellWidth / 2 - 3.0F,
                dy - owner.cellHeight / 2 - 3.0F,
                owner.cellWidth / 2 - 3,
                owner.cellHeight / 2 - 3) && iconIndex >= 0
                    && owner.stateIcons != null) {
                // The index is range-checked against stateIcons, so a short icon array skips the
                // marker instead of throwing.
                if (iconIndex >= 0 && iconIndex < owner.stateIcons.length) {
                    painter.drawBitmapAligned(owner.stateIcons[iconIndex],
                        offsetX + (actor.posX - gameScene.parentScene.scale) * owner.scaleX,
                        (actor.posY - gameScene.parentScene.posX) * owner.scaleY + offsetY, 3);
                }
            }
        }
    }
}
