/*
 * Holds an enemy's action sprites, loaded in order, plus flags for its bottle and kill states.
 */
package PriveVan.com;

import java.util.ArrayList;

import org.cocos2d.nodes.Sprite;

public class ActionEnemy {

	boolean bShootBottle;
	boolean bBottleDown;
	boolean bKill = false;
	ArrayList<Sprite> m_enemyArray = new ArrayList<Sprite>();
	
	public ActionEnemy(String action){
		
		int i = 0;
		
		for(i = 0; i < 2; i++){
			// Names are 1-based, so i=0 loads enemy_action_1.png.
			String fileName = String.format("gfx/enemy_action_%d.png", i+1);
		
			Sprite enemy = Sprite.sprite(fileName);
			m_enemyArray.add(enemy);
		}
	}
}
