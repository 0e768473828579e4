/*
 * Holds shared game constants: screen heights, scroll speeds, the timer tick, the scene transition
 * classes, and integer codes for hero, enemy and sound states, plus a record of settings and play
 * statistics. The state groups hold only static final ints, so callers compare plain ints, not
 * enum values.
 */
package PriveVan.com;

import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.transitions.JumpZoomTransition;
import org.cocos2d.transitions.RotoZoomTransition;

public class Global {

	static final int BOX_Y = 225; 
	
	class Hero_State {
		static final int run_state = 0;
		static final int fly_state = 1;
		static final int shoot_state = 2;
		static final int down_state = 3;
		static final int kill_state = 4;
		static final int finish_state = 5;
	};
	
	class EnemyState {
		static final int normalState = 0;
		static final int actionState = 1;
		static final int fallState = 2;
	
	};
	
	class SOUND_TYPE {
		static final int GAME_OVER_SOUND = 0;	
		static final int IMPACT_SOUND = 1;
		static final int PLAYER_KILL_SOUND = 2;
		static final int PLAYER_JUMP_SOUND = 3;
		static final int PLAYER_SLIDE_SOUND = 4;
		static final int PLAYER_SWING_SOUND = 5;
		static final int SCORE_SOUND = 6;
		static final int TRAIN_HORN_SOUND = 7;
		static final int CLICK_SOUND = 8;
		static final int BOTTLE_SOUND = 9;
	};
	
	static final int HERO_GROUND_Y = 240;
	static final int BG_SPEED = 8;
	static final float STAFF_SPEED = 2.8f;
	/**
	 * Tick length in seconds for the doneGame timer; shorter than a frame, so it runs once a
	 * frame.
	 */
	static final float TIMER_INTERVAL = 0.0005f;

	static final int TRAIN_SPEED = 3;
	
	/**
	 * Holds Class objects, not instances: index 0 is the jump-zoom, 1 the fade and 2 the roto-zoom
	 * transition.
	 */
	static Class<?>[] transitions = {JumpZoomTransition.class, FadeTransition.class, RotoZoomTransition.class};
	
	static class GAME_INFO {
		int soundEnable = 0;
		int musicEnable = 0;
		int bestTime = 0;
		int daily = 0;
		int jumps = 0;
		int games = 0;
		int dodges = 0;
		int bottles = 0;
		int wagons = 0;
		int totalDuration = 0;
		int scores = 0;
		int punches = 0;

		/**
		 * Every counter starts at zero from its field initializer, and the constructor adds
		 * nothing.
		 */
		public GAME_INFO() {}
	}
	
	/**
	 * Not final, unlike the constants above, so it can be changed at run time.
	 */
	static float TEXTURE_SCALE = 1.0f;

	static int ENEMY_Z = 1;
}
