/*
 * Runs the startup resource loads in a fixed order: UI views, control images, effects, NPC icons,
 * hit images and effect assets. Then it notifies the loading scene, sets the static stage to 3 and
 * reports progress 50.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.combat.skill.HitEffect;
import com.zalvetor.android.effect.EffectAssets;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;

final class StartupTask implements Runnable {
		final LoadingScene owner;
		StartupTask(LoadingScene loadingScene) {
			this.owner = loadingScene;
		}
		@Override
		public final void run() {
			UiManager.getInstance().loadBackgroundViews();
			UiManager.getInstance().loadViews();
			UiManager.getInstance().loadBagViews();
			UiManager.getInstance().loadMenuViews();
			UiManager.getInstance().loadIcons();
			ControlManager.getSharedInstance().loadImages();
			EffectActor.loadEffect();

			NpcEntity.loadIcons();
			HitEffect.loadImages();
			EffectAssets.loadResources();
			// These three steps run only after every loader returns, so a loader that throws
			// leaves the stage and progress unchanged.
			owner.onResourcesLoaded();
			LoadingScene.stage = 3;
			owner.setProgress(50);
		}
	}
