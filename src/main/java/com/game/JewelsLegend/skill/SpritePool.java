/*
 * Creates the fixed pool: 120 sprites, 70 SpriteControllers bound to sprites 0-69 and 50
 * SkillSpawners bound to sprites 70-119, all sharing these arrays. init must run before updateAll
 * or releaseAll.
 */
package com.game.JewelsLegend.skill;

import com.rabbit.gbd.utils.FrameClock;

public class SpritePool {
	public static AnimatedSprite[] sprites;
	public static SpriteController[] controllers;
	public static SkillSpawner[] behaviors;

	public static void init() {
		sprites = new AnimatedSprite[120];
		controllers = new SpriteController[70];
		behaviors = new SkillSpawner[50];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new AnimatedSprite();
		}
		for (int i = 0; i < controllers.length; i++) {
			controllers[i] = new SpriteController(sprites, controllers, sprites[i + 0]);
		}
		for (int i = 0; i < behaviors.length; i++) {
			behaviors[i] = new SkillSpawner(sprites, behaviors, sprites[i + 70]);
		}
	}
	public static void updateAll() {
		// One FrameClock delta is used for every sprite; inactive sprites return at once.
		float delta = FrameClock.getDelta();
		for (AnimatedSprite sprite : sprites) {
			sprite.tick(delta);
		}
	}
	/**
	 * Sprites are stopped first, then controllers free their slots and spawners are deactivated.
	 */
	public static void releaseAll() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].deactivate();
		}
		for (int i = 0; i < controllers.length; i++) {
			controllers[i].deactivate();
		}
		for (int i = 0; i < behaviors.length; i++) {
			behaviors[i].deactivate();
		}
	}
}
