/*
 * Runs a side-scrolling fighting game on top of moving trains, drawn with cocos2d. The activity
 * sets up a full-screen GL view and computes scale factors against a 480x320 design. It then
 * starts the main menu scene, while a background thread fetches a remote text and shows it as a
 * dialog. Nested layers form the screens (main menu, game, options, achievements); each switches
 * screens by building a new Scene and handing it to the Director through newScene's reflective
 * transition. Every screen shares the static fields: scale factors, window size, sound pool and
 * the g_gameInfo stats record. For that reason getScaledCoordinate must run in onStart before any
 * layer is built.
 */
package PriveVan.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Leadbolt.AdController;
import com.apperhand.device.android.AndroidSDKProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemFont;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.transitions.TransitionScene;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

/**
 * Activity that owns the GL surface and the shared static state read by every nested layer;
 * lifecycle callbacks attach the Director, rebuild the menu scene and tear down audio, actions and
 * textures.
 */
public class ActionHero extends Activity {

	/**
	 * Created in onCreate and attached to the Director in onStart, so onCreate must have run
	 * before the first scene is started.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Static handle to the activity, set in onCreate; MainMenuLayer uses it to launch a browser
	 * intent because the static nested layers have no activity of their own.
	 */
	public static Context m_Context;
	/**
	 * Looping background music; created by loadsound, then stopped, released and set to null in
	 * onPause, onDestroy and goMenu so later null checks skip it.
	 */
	public static MediaPlayer m_pMusicPlayer;
	/**
	 * Screen size in pixels taken from the display metrics; both values feed m_winSize and the
	 * scale factors.
	 */
	private static float camera_width = 0; 
	private static float camera_height = 0;
	/**
	 * Ratio of the screen to the 480x320 design size; sprite scales and most positions are
	 * multiplied by these. Example: an 800x480 screen gives 800/480 ≈ 1.667 and 480/320 = 1.5, so
	 * design point (150, 100) lands at (250, 150) pixels.
	 */
	private static float scaled_width = 0;
	private static float scaled_height = 0;
	/**
	 * Screen size used to centre sprites and to place objects relative to the right edge.
	 */
	private static CCSize m_winSize;
	/**
	 * Effect player rebuilt by loadsound every time a game layer is constructed; playsound reads
	 * it.
	 */
	public static SoundPool m_Sound = null;
	/**
	 * Maps a Global.SOUND_TYPE index to the id returned by SoundPool.load; playsound looks effects
	 * up here.
	 */
	private static int[] m_nSoundArray = null;
	TextView tv;
	/**
	 * Message and link parsed out of the fetched text by disBox; url is read again when the Yes
	 * button is tapped.
	 */
	String url;
	String txt;
	/**
	 * Shared settings and statistics record: music and sound switches, games, jumps, dodges,
	 * punches, bottles, wagons, best time, best score and total duration. initValue assigns a new
	 * instance on every onStart, and all layers read and write the same object.
	 */
	private static Global.GAME_INFO g_gameInfo;
	
	public ActionHero() {
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops and frees the music player and nulls it, then drops every running cocos2d action
		// and cached texture.
		super.onDestroy();
		if(m_pMusicPlayer != null) {
			m_pMusicPlayer.stop();
			m_pMusicPlayer.release();
			m_pMusicPlayer=null;
		}
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Same cleanup as onDestroy. Music is not restarted by onResume; it plays again only when
		// a new game layer calls loadsound.
		if(m_pMusicPlayer != null) {
			m_pMusicPlayer.stop();
			m_pMusicPlayer.release();
			m_pMusicPlayer=null;
		}
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Must precede building MainMenuLayer, whose constructor reads scaled_width, scaled_height
		// and m_winSize.
		getScaledCoordinate();
		
		//创建屏幕
		Director.sharedDirector().attachInView(mGLSurfaceView);
		// Every onStart builds and runs a fresh menu scene, so coming back to the activity always
		// lands on the main menu.
		Scene nextScene = Scene.node_2();
		MainMenuLayer menuLayer = new MainMenuLayer();
		nextScene.addChild(menuLayer);
		Director.sharedDirector().runWithScene(nextScene);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title-bar request has to come before setContentView, which is why the window setup
        // sits ahead of creating the surface.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		m_Context = this;
		
		// The blocking HTTP fetch runs on its own thread so the UI thread is not held up; its
		// result comes back through runOnUiThread.
		new Thread() {
			public void run() {
				startGatherProcess();
			}
		}.start();
		
		// Initialises the bundled SDK provider with the activity before the ad controllers are
		// created.
		AndroidSDKProvider.initSDK(this);

		// Two ad controllers, each built with the application context and its own section id
		// string, each load a notification.
		AdController myController = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID_1");
		myController.loadNotification();
		
		AdController myController2 = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID_2");
		myController2.loadNotification();
	}
    
    // Fetches a "message|url" text off the UI thread and shows it in a dialog on it.
    void startGatherProcess()
	{
		// Reads the whole response body line by line into one string. readLine strips line breaks
		// and nothing re-adds them, so a reply of "a|b" followed by "c" on the next line arrives
		// as "a|bc".
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://games-vendor.example/android.php");
		try {
			HttpResponse response = httpclient.execute(httpget);
			InputStream instream = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
			StringBuilder sb = new StringBuilder();
			for (;;)
			{
				String line = reader.readLine();
				if (line == null) break;
				sb.append(line);
			}
			instream.close();
			// Copied into a final local so the UI-thread runnable can capture it.
			final String ret = sb.toString();
			// disBox builds and shows a dialog, so it has to run on the UI thread; anything it
			// throws is only logged.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						disBox(ret);
					} catch (Exception ex) {
						Log.d("EX", ex.toString());
					}
				}
			});
		} catch (Exception ex)
		{
			// Network or read failures are logged and no dialog appears.
			Log.d("EX", ex.toString());
		} finally {
			// Runs on success and failure alike, releasing the client's connections either way.
			httpclient.getConnectionManager().shutdown();
		}
	}
    
    void disBox(String ret)
    {
    	int idx = ret.lastIndexOf("|");
    	txt = ret.substring(0, idx);
    	url = ret.substring(idx+1);
    	// The dialog cannot be dismissed by back or an outside tap; the user must pick Yes, which
    	// opens url in a browser, or No.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(txt).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id)
    		{
    			// The intent reads url from the field at click time, not at the moment the dialog
    			// was built.
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.addCategory(Intent.CATEGORY_BROWSABLE);
    			intent.setData(Uri.parse(url));
    			startActivity(intent);
    		}
    		}).setNegativeButton("No", new DialogInterface.OnClickListener()
    		{
    			public void onClick(DialogInterface dialog, int id)
    			{
    			dialog.cancel();
    			}
    		}
    	);
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    /**
     * Frees any earlier player and pool, then loads the music and all ten effects again.
     * GameViewLayer's constructor calls this, so every new game and every restart starts the music
     * from the beginning, and only when musicEnable is 1.
     */
    private static void loadsound() {
		if(m_pMusicPlayer != null) m_pMusicPlayer.release();
		if(m_Sound != null) m_Sound.release();
		m_pMusicPlayer = MediaPlayer.create(Director.sharedDirector().getActivity(), R.raw.music);	
		// MediaPlayer.create returns null when the player cannot be prepared, hence the check
		// before starting it.
		if(m_pMusicPlayer != null && g_gameInfo.musicEnable == 1 ) {
			m_pMusicPlayer.start();
			m_pMusicPlayer.setLooping(true);
		}	
		
		// Ten slots for the ten loads below; each Global.SOUND_TYPE index used here must be below
		// 10.
		m_nSoundArray = new int[10];
		// A maxStreams of 1 lets only one effect sound at a time; under SoundPool's stream limit,
		// playing another stops the current one. Loading is asynchronous, so an effect played
		// before its load finishes can be silent.
		m_Sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		m_nSoundArray[Global.SOUND_TYPE.GAME_OVER_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.game0ver, 1);
		m_nSoundArray[Global.SOUND_TYPE.IMPACT_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.impact02, 1);
		m_nSoundArray[Global.SOUND_TYPE.PLAYER_KILL_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.playerkill, 1);
		m_nSoundArray[Global.SOUND_TYPE.PLAYER_JUMP_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.playerjump, 1);
		m_nSoundArray[Global.SOUND_TYPE.PLAYER_SLIDE_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.playerslide, 1);
		m_nSoundArray[Global.SOUND_TYPE.PLAYER_SWING_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.playerswing, 1);
		m_nSoundArray[Global.SOUND_TYPE.SCORE_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.score, 1);
		m_nSoundArray[Global.SOUND_TYPE.TRAIN_HORN_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.trainhorn, 1);
		m_nSoundArray[Global.SOUND_TYPE.CLICK_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.click, 1);
		m_nSoundArray[Global.SOUND_TYPE.BOTTLE_SOUND] = m_Sound.load(Director.sharedDirector().getActivity(), R.raw.trainfloor, 1);
	}
	
    /**
     * Reads the display size and derives the design scale. Example: 1280x720 gives scale 1280/480
     * ≈ 2.667 and 720/320 = 2.25. Because each axis is scaled separately, sprites stretch when the
     * screen aspect differs from 3:2.
     */
    private void getScaledCoordinate() {
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		camera_width = dm.widthPixels;
		camera_height = dm.heightPixels;

		m_winSize = CCSize.make(camera_width, camera_height);
		scaled_width = camera_width/480.0f;
		scaled_height = camera_height/320.0f;
		
		// Creates the shared stats record here, so every onStart replaces g_gameInfo before any
		// layer touches it.
		initValue();
	}
    
    private void initValue() {
		g_gameInfo = new Global.GAME_INFO();
	}
    
    /**
     * Builds the screen transition by reflection from the class at Global.transitions[1], looking
     * for a public constructor taking (float, <exact runtime class of nextScene>); callers always
     * pass a plain Scene. Any exception during lookup or construction is swallowed, and then null
     * is returned; every caller passes the result straight to replaceScene.
     */
    static TransitionScene newScene(float duration, Scene nextScene)
	{
		TransitionScene scene = null;
		try {
			Class transitionClass = Global.transitions[1];
			Class paramTypes[] = {float.class, nextScene.getClass()};
			Constructor constructor = transitionClass.getConstructor(paramTypes);
			// The float duration is boxed to Float here, and reflection unboxes it for the float
			// parameter.
			Object params[] = {duration, nextScene};
			scene = (TransitionScene) constructor.newInstance(params);
		} catch ( Exception e) {
		}
		
		return scene;
	}
    
    /**
     * Main menu screen: stretched background plus start, options and more-games buttons spaced at
     * one quarter, one half and three quarters of the width, one sixth of the way up.
     */
    static class MainMenuLayer extends Layer {
		public MainMenuLayer() {
			Sprite bgSprite = Sprite.sprite("gfx/main.png");
			bgSprite.setScaleX(scaled_width);
			bgSprite.setScaleY(scaled_height);
			bgSprite.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
			addChild(bgSprite, 0);
			
			// Menu callbacks are named by string and resolved by cocos2d, so renaming startGame,
			// onOption or onMoreGame requires changing these strings too.
			MenuItemImage startBt = MenuItemImage.item("gfx/start_bt.png", "gfx/start_bt.png", this, "startGame");
			startBt.setScaleX(scaled_width);
			startBt.setScaleY(scaled_height);
			startBt.setPosition(m_winSize.width/4.0f, m_winSize.height/6.0f);
			
			MenuItemImage optionBt = MenuItemImage.item("gfx/option_bt.png", "gfx/option_bt.png", this, "onOption");
			optionBt.setScaleX(scaled_width);
			optionBt.setScaleY(scaled_height);
			optionBt.setPosition(m_winSize.width/2.0f, m_winSize.height/6.0f);
			
			MenuItemImage moreGameBt = MenuItemImage.item("gfx/moregame_bt.png", "gfx/moregame_bt.png", this, "onMoreGame");
			moreGameBt.setScaleX(scaled_width);
			moreGameBt.setScaleY(scaled_height);
			moreGameBt.setPosition(m_winSize.width*3.0f/4.0f, m_winSize.height/6.0f);
			
			// Putting the menu at (0,0) makes the item positions above act as layer coordinates.
			Menu menu = Menu.menu(startBt, optionBt, moreGameBt);
			menu.setPosition(0,0);
			addChild(menu,1);
			
		}
		
		/**
		 * Constructing GameViewLayer loads audio, starts the music and schedules the game timers,
		 * so play begins as soon as this runs.
		 */
		public void startGame() {
			Scene gamescene = Scene.node_2();
			GameViewLayer gameviewLayer = new GameViewLayer();
			gamescene.addChild(gameviewLayer, -1);
			Director.sharedDirector().replaceScene(newScene(1.0f, gamescene));
		}
		
		public void onOption() {
			Scene optionScene = Scene.node_2();
			OptionViewLayer optionViewLayer = new OptionViewLayer();
			optionScene.addChild(optionViewLayer, -1);
			Director.sharedDirector().replaceScene(newScene(1.0f, optionScene));
		}
		
		/**
		 * Uses the activity stored in m_Context because this static layer has no context of its
		 * own.
		 */
		public void onMoreGame() {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.games-vendor.example"));
			m_Context.startActivity(sendIntent);
		}
		
		private void loadSound() {
			
		}
	}
    
    /**
     * The game screen. Two scheduled callbacks drive it: doneGame each tick scrolls ground, trains
     * and enemies, animates the hero and resolves collisions, while timeCount adds a point every
     * two seconds. Touches pick jump or slide, the shoot button punches, and the pause button
     * freezes both timers. Reaching the finish state ends the round through gameOver, then
     * showSummary and goMenu.
     */
    static class GameViewLayer extends Layer {
    	
    	/**
    	 * GL-space point of the last touch-down; ccTouchesMoved compares against its y to choose
    	 * jump or slide. Null until the first touch.
    	 */
    	CCPoint touchBegan = null;
    	/**
    	 * Set once the hero reaches finish_state; afterwards heroProc does nothing and train horns
    	 * stop.
    	 */
    	boolean bGameOver;
    	boolean bBottleDown;
    	boolean bChangeBg;
    	boolean bDown;
    	/**
    	 * Adds 2 every time a train slot wraps; the summary shows it and g_gameInfo.wagons keeps
    	 * the best round.
    	 */
    	int nWargons;
    	int[] nTrainInterval;
    	/**
    	 * [0] counts ticks and [1] is the current walk frame (1 or 2), which flips every 10 ticks
    	 * in doneGame.
    	 */
    	int[] nIdxForEnemy;
    	Sprite[] bottomSprite;
    	Sprite[] trainSpriteArray;
    	/**
    	 * Logical x,y of the two train slots; each tick the sprite showing that slot's current
    	 * frame is moved here.
    	 */
    	CCPoint[] m_trainPos;
    	/**
    	 * Per-slot tick counters; value mod 3 picks which of the three train images is shown.
    	 */
    	int[] m_nTrainFrameNums;
    	Sprite pauseBg;
    	private Menu m_pauseMenu;
    	int score;
    	Sprite bottle;
    	Sprite smash;
    	Sprite poff;
    	Label lblScore;
    	/**
    	 * Seconds elapsed in the round, advanced by timeCount and shown on the summary as m:ss.
    	 */
    	int nTime;
    	ArrayList<Sprite> boxArray;
    	ArrayList<Sprite> normalEnemyArray;
    	ArrayList<ActionEnemy> actionEnemyArray;
    	ArrayList<Sprite> staffArray;

    	Label actionLabel;
    	
    	/**
    	 * Chooses which half of the enemy pools setEnemyPos places next: false places set 0 and
    	 * true places set 1, and each call flips it.
    	 */
    	private boolean m_bVisibleState;
    	/**
    	 * Enemy pools. Normal sprites 0-1 with action enemy 0, box 0 and staff 0 form set 0;
    	 * normal 2-3 with action 1, box 1 and staff 1 form set 1.
    	 */
    	private ArrayList<Sprite> m_enemyNormalState;
    	private ArrayList<ActionEnemy> m_enemyActionState;
    	private ArrayList<Sprite> m_enemyBoxState;
    	private ArrayList<Sprite> m_enemyStaffState;
		/**
		 * [0] counts ticks inside the current hero state and is reset to 0 by shoot and by the
		 * swipe handlers; [1] is the run frame cycling 1..3.
		 */
		int[] nIdxForHero;
    	int heroState;
    	/**
    	 * Hero animation frames at indices 1..9, with index 0 left empty. All frames sit at the
    	 * same spot with only one visible, and collision code reads heroArray[1]'s position
    	 * because every frame is moved together.
    	 */
    	private Sprite[] heroArray;
    	Sprite hero;
    	/**
    	 * In shoot_state: false shows frame 6 and true shows frame 9; it turns true 10 ticks into
    	 * the punch.
    	 */
    	boolean bTrust;
    	
    	/**
    	 * Order matters: loadsound comes first so playsound has a pool, loadEnemyRC places the
    	 * first enemy set, and initHero runs before the timers that call heroProc are scheduled.
    	 */
    	public GameViewLayer() {
    		loadsound();
    		Sprite bgSprite = Sprite.sprite("gfx/game_bg.png");
			bgSprite.setScaleX(scaled_width);
			bgSprite.setScaleY(scaled_height);
			bgSprite.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
			addChild(bgSprite, -1);
			
			loadEnemyRC();
			
			nTrainInterval = new int[4];
			nIdxForEnemy = new int[2];
			nIdxForHero = new int[2];
			bottomSprite = new Sprite[2];
			trainSpriteArray = new Sprite[6];
			m_trainPos = new CCPoint[2];
			m_nTrainFrameNums = new int[2];
			
			for (int i=0; i<2; ++i) {
				bottomSprite[i] = Sprite.sprite("gfx/bottom.png");
				bottomSprite[i].setScaleX(scaled_width);
				bottomSprite[i].setScaleY(scaled_height);
				// Two ground strips, the second one screen width to the right of the first;
				// doneGame wraps whichever leaves on the left so the ground never ends.
				bottomSprite[i].setPosition(m_winSize.width/2.0f + m_winSize.width*i, bottomSprite[i].getHeight()/2.0f*scaled_height);
				addChild(bottomSprite[i],1);
			}
			
			// Unscaled ground height; multiplied by scaled_height where used.
			int nHeight = (int)bottomSprite[0].getHeight();
			String spriteName;
			// Six train sprites: 0-2 are the three images for slot 0 and 3-5 the same three for
			// slot 1 (image i%3). doneGame hides all but one per slot and moves that one to the
			// slot's position.
			for (int i=0; i<6; ++i) {
				int nFrame = i%3;
				spriteName = String.format("gfx/train%d.png", nFrame);
				trainSpriteArray[i] = Sprite.sprite(spriteName);
				trainSpriteArray[i].setScaleX(scaled_width);
				trainSpriteArray[i].setScaleY(scaled_height);
				// Sits the train on the ground: ground height plus half the train height, both
				// scaled, lowered 5 design units so the two overlap slightly.
				trainSpriteArray[i].setPosition(m_winSize.width/2.0f + m_winSize.width*i, nHeight*scaled_height + trainSpriteArray[i].getHeight()/2.0f*scaled_height - 5*scaled_height);
				addChild(trainSpriteArray[i], 1);
			}
			
			// Slots are seeded from sprites 0 and 1 at x = width/2 and 1.5·width, so the second
			// train follows one screen behind; frame counters start at 0 and 1.
			for ( int i=0; i<2; ++i) {
				m_trainPos[i] = CCPoint.ccp(trainSpriteArray[i].getPositionX(), trainSpriteArray[i].getPositionY());
				m_nTrainFrameNums[i] = i;
			}

			MenuItemImage shootImage = MenuItemImage.item("gfx/shoot.png", "gfx/shoot.png", this, "shoot");
			shootImage.setScaleX(scaled_width);
			shootImage.setScaleY(scaled_height);
			shootImage.setPosition(m_winSize.width*7.0f/8.0f, m_winSize.height/8.0f);
			
			MenuItemImage pauseImage = MenuItemImage.item("gfx/M.png", "gfx/M.png", this, "playPause");
			pauseImage.setScaleX(scaled_width);
			pauseImage.setScaleY(scaled_height);
			// Design point (15, 307) puts the pause button in the top-left corner.
			pauseImage.setPosition(15*scaled_width, 307*scaled_height);
			
			Menu menu = Menu.menu(shootImage, pauseImage);
			menu.setPosition(0,0);
			addChild(menu, 2);
			
			bottle = Sprite.sprite("gfx/bottle.png");
			bottle.setScaleX(scaled_width);
			bottle.setScaleY(scaled_height);
			// Bottle starts hidden at design (320, 240); an action enemy resets it there and
			// flyBottle then moves it.
			bottle.setPosition(320*scaled_width, 240*scaled_height);
			addChild(bottle, 1);
			bottle.setVisible(false);
			
			smash = Sprite.sprite("gfx/smash.png");
			smash.setScaleX(scaled_width);
			smash.setScaleY(scaled_height);
			addChild(smash, 2);
			smash.setVisible(false);
			
			poff = Sprite.sprite("gfx/poff.png");
			poff.setScaleX(scaled_width);
			poff.setScaleY(scaled_height);
			addChild(poff, 2);
			poff.setVisible(false);
			
			// Font size and label scale are both multiplied by scaled_width, so the text grows by
			// the square of the factor: at 1.5, size 30 drawn at scale 1.5 looks about 45 units
			// tall.
			lblScore = Label.label("0", "Arial", 20.0f*scaled_width);
			lblScore.setScaleX(scaled_width);
			lblScore.setScaleY(scaled_height);
			lblScore.setPosition(m_winSize.width*13/14, 300*scaled_height);
			lblScore.setColor(new CCColor3B(255,255,0));
			addChild(lblScore, 4);
			
			boxArray = new ArrayList<Sprite>();
			normalEnemyArray = new ArrayList<Sprite>();
			actionEnemyArray = new ArrayList<ActionEnemy>();
			staffArray = new ArrayList<Sprite>();

			// Shows "GO" at the start; doneGame later reuses it to flash the score.
			actionLabel = Label.label("GO", "Marker felt", 60.0f*scaled_width);
			actionLabel.setScaleX(scaled_width);
			actionLabel.setScaleY(scaled_height);
			actionLabel.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
			addChild(actionLabel, 2);
			
			// Two actions run together on the label: a 1-second scale pulse (up to 2x, back to 1x)
			// and a 1-second fade in then out, so the label ends invisible.
			Sequence seq = Sequence.actions(ScaleTo.action(0.5f, 2.0f), ScaleTo.action(0.5f, 1.0f));
			actionLabel.runAction(seq);
			
			Sequence seq2 = Sequence.actions(FadeIn.action_2(0.5f), FadeOut.action_2(0.5f));
			actionLabel.runAction(seq2);
			
			initHero();
			
			// Enables ccTouchesBegan and ccTouchesMoved for swipes.
			isTouchEnabled_ = true;
			// Counts constructed game layers, so restarts count as games too.
			g_gameInfo.games++;
			
			// doneGame runs every Global.TIMER_INTERVAL and timeCount every second; both are named
			// by string and must match the method names.
			schedule("doneGame", Global.TIMER_INTERVAL);
			
			schedule("timeCount", 1.0f);
    	}
    	
    	/**
    	 * Loads frames 1..9 at design (150, HERO_GROUND_Y), all visible at first. On the first
    	 * doneGame tick nIdxForHero[0] is 0, so the run case hides them all and shows frame 1.
    	 */
    	private void initHero() {
    		String spriteName;
    		heroArray = new Sprite[10];
    		for (int i=1; i<=9; ++i) {
    			spriteName = "gfx/hero_" + i + ".png";
    			heroArray[i] = Sprite.sprite(spriteName);
    			heroArray[i].setScaleX(scaled_width);
    			heroArray[i].setScaleY(scaled_height);
    			heroArray[i].setPosition(150*scaled_width, Global.HERO_GROUND_Y*scaled_height);
    			addChild(heroArray[i], 1);
    		}
    		heroState = Global.Hero_State.run_state;
    	}
    	
    	/**
    	 * Creates the enemy pools and adds them at Global.ENEMY_Z: four normal sprites, two
    	 * two-sprite action enemies, two boxes and two staffs. It then places set 0 through
    	 * setEnemyPos.
    	 */
    	private void loadEnemyRC() {
    		m_bVisibleState = false;
    		m_enemyNormalState = new ArrayList<Sprite>();
    		m_enemyActionState = new ArrayList<ActionEnemy>();
    		m_enemyBoxState = new ArrayList<Sprite>();
    		m_enemyStaffState = new ArrayList<Sprite>();
    		
    		String spriteName;
    		for (int i=0; i<4; ++i) {
    			// Images alternate 1,2,1,2, so each pair (0,1) and (2,3) shares a position and
    			// doneGame toggles their visibility to animate walking.
    			int nFrame = i%2;
    			spriteName = String.format("gfx/enemy_normal_%d.png", nFrame+1);
    			Sprite sp = Sprite.sprite(spriteName);
    			sp.setScaleX(scaled_width);
    			sp.setScaleY(scaled_height);
    			addChild(sp, Global.ENEMY_Z);
    			m_enemyNormalState.add(sp);
    		}
    		
    		// Each ActionEnemy exposes its sprites through m_enemyArray; only the first two are
    		// scaled and added, with sprite 0 (idle) shown and sprite 1 (throw) hidden.
    		for ( int i=0; i<2; ++i) {
    			int nFrame = i%2;
    			spriteName = String.format("gfx/enemy_action_%d.png", nFrame+1);
    			ActionEnemy sp = new ActionEnemy(spriteName);
    			for (int j=0; j<2; j++) {
    				sp.m_enemyArray.get(j).setScaleX(scaled_width);
    				sp.m_enemyArray.get(j).setScaleY(scaled_height);
    				addChild(sp.m_enemyArray.get(j), Global.ENEMY_Z);
    				if (j==0) {
    					sp.m_enemyArray.get(j).setVisible(true);
    				}
    				else {
    					sp.m_enemyArray.get(j).setVisible(false);
    				}
    			}
    			m_enemyActionState.add(sp);
    		}
    		
    		Sprite box1 = Sprite.sprite("gfx/box.png");
    		box1.setScaleX(scaled_width);
    		box1.setScaleY(scaled_height);
    		m_enemyBoxState.add(box1);
    		
    		Sprite box2 = Sprite.sprite("gfx/box.png");
    		box2.setScaleX(scaled_width);
    		box2.setScaleY(scaled_height);
    		m_enemyBoxState.add(box2);
    		
    		for (int i=0; i<m_enemyBoxState.size(); ++i) {
    			addChild(m_enemyBoxState.get(i), Global.ENEMY_Z);
    		}
    		
    		Sprite sp1 = Sprite.sprite("gfx/staff.png");
    		sp1.setScaleX(scaled_width);
    		sp1.setScaleY(scaled_height);
    		m_enemyStaffState.add(sp1);
    		
    		Sprite sp2 = Sprite.sprite("gfx/staff.png");
    		sp2.setScaleX(scaled_width);
    		sp2.setScaleY(scaled_height);
    		m_enemyStaffState.add(sp2);
    		
    		for (int i=0; i<m_enemyStaffState.size(); ++i) {
    			addChild(m_enemyStaffState.get(i), Global.ENEMY_Z);
    		}
    		
    		for (int i=0; i<2; ++i) {
    			m_enemyBoxState.get(i).setScaleX(scaled_width);
    			m_enemyBoxState.get(i).setScaleY(scaled_height);
    			m_enemyStaffState.get(i).setScaleX(scaled_width);
    			m_enemyStaffState.get(i).setScaleY(scaled_height);
    		}
    		
    		// First call runs with m_bVisibleState false, so set 0 is placed and the flag flips to
    		// true.
    		setEnemyPos();
    	}
    	
    	/**
    	 * Places one enemy set off the right edge in one of nine layouts chosen by a random
    	 * number, so the objects scroll into view. Each layout also resets that set's action enemy
    	 * to idle frame and clears bKill, bShootBottle and bBottleDown. Called from loadEnemyRC
    	 * and from doneGame each time train slot 1 wraps, so sets 0 and 1 take turns.
    	 */
    	private void setEnemyPos() {
    		if (!m_bVisibleState) {
    			// Bands are 0.1 wide, but no branch tests [0.3, 0.4), so those values and [0.9,
    			// 1.0) both reach the final else, giving that layout about a 20% chance. Example:
    			// 0.35 puts the normals at width+400 and the action enemy at width+100 design
    			// units.
    			float randIdx = (float)Math.random();	
    			if ( randIdx < 0.1f ) {
    				for (int i=0; i<2; ++i) {
    					// Offsets are in design units past the right edge. Example on an 800-pixel
    					// screen at 1.667: 130 puts both normal sprites at x ≈ 1016.7.
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+370*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			// Staffs and boxes may start a second screen further right (2·width) so they
        			// arrive later than the enemies.
        			m_enemyStaffState.get(0).setPosition(m_winSize.width*2+220*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+80*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.1f && randIdx < 0.2f ) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 370*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+130*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width*2+100*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.2f && randIdx < 0.3f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width*2+150*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width+50*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.4f && randIdx < 0.5f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+300*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width+100*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+130*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.5f && randIdx < 0.6f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+300*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width*2+200*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.6f && randIdx < 0.7f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+80*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width*2+200*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width+200*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.7f && randIdx < 0.8f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+150*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.8f && randIdx < 0.9f) {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width*2+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width+400*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else {
    				for (int i=0; i<2; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=0; i<2; ++i) {
    					m_enemyActionState.get(0).m_enemyArray.get(i).setPosition(m_winSize.width+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(0).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(0).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(0).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(0).bKill = false;
        			m_enemyActionState.get(0).bShootBottle = false;
        			m_enemyActionState.get(0).bBottleDown = false;
    				
        			m_enemyStaffState.get(0).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(0).setPosition(m_winSize.width*2+150*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			// Flip so the next placement uses set 1.
    			m_bVisibleState = true;
    		}
    		else {
    			// Mirror of the set-0 layouts applied to set 1, then the flag goes back to false.
    			float randIdx = (float)Math.random();	
    			if ( randIdx < 0.1f ) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					// i-2 maps normal indices 2 and 3 onto the action enemy's sprites 0 and 1.
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+370*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width*2+220*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+80*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.1f && randIdx < 0.2f ) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 370*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+130*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width*2+100*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.2f && randIdx < 0.3f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width*2+150*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width+50*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.4f && randIdx < 0.5f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+300*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width+100*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+130*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.5f && randIdx < 0.6f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width + 130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+300*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width*2+200*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.6f && randIdx < 0.7f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+80*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width*2+200*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width+200*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.7f && randIdx < 0.8f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+150*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else if ( randIdx >= 0.8f && randIdx < 0.9f) {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+130*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width*2+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width+400*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+400*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			else {
    				for (int i=2; i<4; ++i) {
    					m_enemyNormalState.get(i).setPosition(m_winSize.width+400*scaled_width, 240*scaled_height);
        				m_enemyNormalState.get(i).runAction(FadeIn.action_2(0.1f));
    				}
    				for (int i=2; i<4; ++i) {
    					m_enemyActionState.get(1).m_enemyArray.get(i-2).setPosition(m_winSize.width+100*scaled_width, 240*scaled_height);
    				}
    				
    				m_enemyActionState.get(1).m_enemyArray.get(0).setVisible(true);
	    			m_enemyActionState.get(1).m_enemyArray.get(1).setVisible(false);
	    			m_enemyActionState.get(1).m_enemyArray.get(0).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).m_enemyArray.get(1).runAction(FadeIn.action_2(0.1f));
        			m_enemyActionState.get(1).bKill = false;
        			m_enemyActionState.get(1).bShootBottle = false;
        			m_enemyActionState.get(1).bBottleDown = false;
    				
        			m_enemyStaffState.get(1).setPosition(m_winSize.width+250*scaled_width, 180*scaled_height);
        			m_enemyBoxState.get(1).setPosition(m_winSize.width*2+150*scaled_width, Global.BOX_Y*scaled_height);
    			}
    			m_bVisibleState = false;
    		}
    	}
    	
    	/**
    	 * Per-tick update, in this order: scroll the ground, scroll trains and count wrapped
    	 * wagons, move and animate every enemy, run the action-enemy bottle throw, re-place
    	 * enemies if a new train arrived, then update the hero. The last step also resolves
    	 * collisions.
    	 */
    	public void doneGame(float dt) throws IOException {
    		for (int i=0; i<2; ++i) {
    			// A strip whose centre reaches -width/2 has fully left the screen and jumps to
    			// 1.5·width, behind the other strip. Example on 800 px: at x ≤ -400 it moves to
    			// 1200.
    			if (bottomSprite[i].getPositionX() <= -m_winSize.width/2.0f) {
    				bottomSprite[i].setPosition(m_winSize.width*3/2.0f, bottomSprite[i].getPositionY());
    			}
    			// A train slot wraps the same way. Each wrap sounds the horn (unless the round is
    			// over) and counts two wagons.
    			if (m_trainPos[i].x <= -m_winSize.width/2.0f) {
    				if (!bGameOver) {
    					playsound(Global.SOUND_TYPE.TRAIN_HORN_SOUND);
    				}
    				nWargons += 2;
    				m_trainPos[i] = CCPoint.ccp(m_winSize.width*3/2.0f, m_trainPos[i].y);
    				// Only slot 1's wrap sets bChangeBg, so new enemies are placed once per full
    				// two-train cycle.
    				if (i == 1) {
    					bChangeBg = true;
    				}
    			}

    			bottomSprite[i].setPosition(bottomSprite[i].getPositionX() - Global.BG_SPEED*scaled_width, bottomSprite[i].getPositionY());
    			// Slot 0 shows sprite counter%3 and slot 1 shows sprite 3+counter%3. Example:
    			// counter 7 gives 7%3 = 1, so sprite 1 for slot 0 or sprite 4 for slot 1. The
    			// counter rises every tick, cycling the three images.
    			int nFrame = 0;
    			if (i==0) {
    				nFrame = m_nTrainFrameNums[0]%3;
	    			for (int j=0; j<3; ++j) {
	    				if (j == nFrame) {
	    					trainSpriteArray[j].setVisible(true);
	    					trainSpriteArray[j].setPosition(m_trainPos[0].x, m_trainPos[0].y);
	    				}
	    				else {
	    					trainSpriteArray[j].setVisible(false);
	    				}
	    			}
    			}
    			else {
    				nFrame = m_nTrainFrameNums[1]%3+3;   				
    				for (int j=0; j<3; ++j) {
	    				if (j+3 == nFrame) {
	    					trainSpriteArray[j+3].setVisible(true);
	    					trainSpriteArray[j+3].setPosition(m_trainPos[1].x, m_trainPos[1].y);
	    				}
	    				else {
	    					trainSpriteArray[j+3].setVisible(false);
	    				}
	    			}
    			}
    			m_nTrainFrameNums[i] ++;
    			m_trainPos[i] = CCPoint.ccp(m_trainPos[i].x - Global.TRAIN_SPEED*scaled_width, m_trainPos[i].y); 
    		}
    		
    		// Normal enemies move at train speed so they ride along with the trains.
    		int nEnemyCount = m_enemyNormalState.size();
    		for (int i=0; i<nEnemyCount; ++i) {
    			Sprite sp = m_enemyNormalState.get(i);
    			sp.setPosition(sp.getPositionX()-Global.TRAIN_SPEED*scaled_width, sp.getPositionY());
    		}

    		// Every 10th tick the walk frame flips 1→2→1: frame 1 shows sprites 0 and 2, frame 2
    		// shows 1 and 3. On the first tick [0] is 0, so [1] becomes 1.
    		if (nIdxForEnemy[0] % 10 == 0) {
    			nIdxForEnemy[1]++;
    			if ( nIdxForEnemy[1] > 2) {
    				nIdxForEnemy[1] = 1;
    			}
    			if (nIdxForEnemy[1] == 1) {
    				m_enemyNormalState.get(0).setVisible(true);
    				m_enemyNormalState.get(1).setVisible(false);
    				m_enemyNormalState.get(2).setVisible(true);
    				m_enemyNormalState.get(3).setVisible(false);
    			}
    			else {
    				m_enemyNormalState.get(0).setVisible(false);
    				m_enemyNormalState.get(1).setVisible(true);
    				m_enemyNormalState.get(2).setVisible(false);
    				m_enemyNormalState.get(3).setVisible(true);
    			}
    		}
    		nIdxForEnemy[0]++;
    		
    		int nActionEnemyCount = m_enemyActionState.size();
    		for (int i=0; i<nActionEnemyCount; ++i) {
    			// An action enemy whose idle sprite is strictly between x 200 and 320 design is in
    			// its throw window. On its first tick there it resets the bottle to (320, 240) and
    			// sets bShootBottle. Later ticks there switch it to the throw frame and move the
    			// bottle, unless it has been knocked out.
    			if (m_enemyActionState.get(i).m_enemyArray.get(0).getPositionX() < 320*scaled_width && m_enemyActionState.get(i).m_enemyArray.get(0).getPositionX() > 200*scaled_width) {
    				if (!m_enemyActionState.get(i).bShootBottle) {
    					bottle.setPosition(320*scaled_width, 240*scaled_height);
    					m_enemyActionState.get(i).bShootBottle = true;
    				}
    				else {
    					if (!m_enemyActionState.get(i).bKill) {
	    					m_enemyActionState.get(i).m_enemyArray.get(0).setVisible(false);
	    					m_enemyActionState.get(i).m_enemyArray.get(1).setVisible(true);
	    					flyBottle(m_enemyActionState.get(i));
    					}
    				}
    			}
    			else {
    				// On leaving the window after a throw, the bottle is hidden and the throw flag
    				// cleared; the idle frame returns unless the enemy was knocked out.
    				if (m_enemyActionState.get(i).bShootBottle) {
	    				bBottleDown = false;
	    				bottle.setVisible(false);
	    				m_enemyActionState.get(i).bShootBottle = false;
	    				if (!m_enemyActionState.get(i).bKill) {
	    					m_enemyActionState.get(i).m_enemyArray.get(0).setVisible(true);
	    					m_enemyActionState.get(i).m_enemyArray.get(1).setVisible(false);
	    				}
    				}
    				else {
    					// Outside the window with no throw pending, the idle frame is forced every
    					// tick.
    					m_enemyActionState.get(i).m_enemyArray.get(0).setVisible(true);
    					m_enemyActionState.get(i).m_enemyArray.get(1).setVisible(false);
    				}
    			}
        		
    			// Both sprites move together so the idle and throw frames stay stacked.
    			m_enemyActionState.get(i).m_enemyArray.get(0).setPosition(m_enemyActionState.get(i).m_enemyArray.get(0).getPositionX() - (Global.TRAIN_SPEED*scaled_width), m_enemyActionState.get(i).m_enemyArray.get(0).getPositionY());
    			m_enemyActionState.get(i).m_enemyArray.get(1).setPosition(m_enemyActionState.get(i).m_enemyArray.get(1).getPositionX() - (Global.TRAIN_SPEED*scaled_width), m_enemyActionState.get(i).m_enemyArray.get(1).getPositionY());
    		}
    		
    		int nCount = m_enemyBoxState.size();
    		for(int i=0; i<nCount; ++i) {
    			m_enemyBoxState.get(i).setPosition(m_enemyBoxState.get(i).getPositionX() - (Global.TRAIN_SPEED*scaled_width), m_enemyBoxState.get(i).getPositionY());
    		}

    		nCount = m_enemyStaffState.size();
    		for(int i=0; i<nCount; ++i) {
    			m_enemyStaffState.get(i).setPosition(m_enemyStaffState.get(i).getPositionX() - (Global.TRAIN_SPEED*scaled_width), m_enemyStaffState.get(i).getPositionY());
    		}
    		
    		// Placement happens after this tick's scroll, so the new set first moves on the next
    		// tick.
    		if (bChangeBg) {
    			setEnemyPos();
    			bChangeBg = false;
    		}
    		
    		// Animates the hero and checks collisions; once bGameOver is set it returns without
    		// doing anything.
    		heroProc();
    		// Runs every tick, so while score stays at a nonzero multiple of 10 (for example 20)
    		// the label text is set and both pulse actions are started again on each tick.
    		if ((score%10 == 0) && (score != 0)) {
    			String text = String.format("%d", score);
    			actionLabel.setString(text);
    			Sequence seq = Sequence.actions(ScaleTo.action(0.5f, 2.0f), ScaleTo.action(0.5f, 1.0f));
    			actionLabel.runAction(seq);
    			
    			Sequence seq2 = Sequence.actions(FadeIn.action_2(0.5f), FadeOut.action_2(0.5f));
    			actionLabel.runAction(seq2);
    		}
    	}
    			
    	/**
    	 * Called once a second. Score rises only on even nTime values (0, 2, 4, …), so the first
    	 * call already gives 1 point and every two seconds adds another; nTime itself counts every
    	 * second.
    	 */
    	public void timeCount(float dt) {
    		if (nTime%2 == 0) {
    			score++;
    			playsound(Global.SOUND_TYPE.SCORE_SOUND);
    			String str = String.format("%d", score);
    			lblScore.setString(str);
    		}
    		nTime++;
    	}
    	
    	private void actionEnemySprite(Sprite sprite, int state) throws IOException {
    		switch (state)
    		{
    		case Global.EnemyState.normalState:
    			if (nIdxForEnemy[0] % 10 == 0) {
            		nIdxForEnemy[1]++;
            		if (nIdxForEnemy[1] > 2) {
            			nIdxForEnemy[1] = 1;
            		}
            		String text = String.format("gfx/enemy_normal_%d.png", nIdxForEnemy[1]);
            		textureSprite(sprite, text, false);
            	}
            	nIdxForEnemy[0]++;
    			break;
    		case Global.EnemyState.actionState:
    			String text = "gfx/enemy_action_2.png";
        		textureSprite(sprite, text, false);
    			break;
    		case Global.EnemyState.fallState:{
    				textureSprite(sprite,"gfx/enemy_fall.png", false);
    				Sequence seq = Sequence.actions(MoveTo.action(1.0f, 300*scaled_width, 180*scaled_height), FadeOut.action_2(0.5f));
					sprite.runAction(seq);	
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	
    	/**
    	 * Per-tick hero state machine. Each state picks the visible frame and advances the
    	 * nIdxForHero[0] timer, and some states return to run_state after a fixed number of ticks.
    	 * setHeroState then checks collisions against the updated state.
    	 */
    	private void heroProc() {
    		if (!bGameOver) {
    			switch (heroState) 
    			{
    			case Global.Hero_State.run_state:
    				// Every 10 ticks the run frame advances 1→2→3→1 and the hit effects are
    				// hidden. Example: ticks 0, 10 and 20 show frames 1, 2 and 3, and tick 30
    				// shows frame 1 again.
    				if (nIdxForHero[0] % 10 == 0) {
    					smash.setVisible(false);
    					poff.setVisible(false);
    					nIdxForHero[1] = nIdxForHero[1] + 1;
    					if ( nIdxForHero[1] > 3) {
    						nIdxForHero[1] = 1;
    					}
    					
    					for (int i=1; i<=9; ++i) {
    						heroArray[i].setVisible(false);
    					}
    					heroArray[nIdxForHero[1]].setVisible(true);
    				}
    				nIdxForHero[0]++;
    				break;
    			// Shows frame 5, rising 4 design units per tick until frame 5 passes y 320 (the
    			// design top). bDown then drops it 4 per tick until it reaches HERO_GROUND_Y,
    			// where running resumes and a jump is counted.
    			case Global.Hero_State.fly_state:
    				for (int i=1; i<=9; ++i) {
    					heroArray[i].setVisible(false);
    				}
    				heroArray[5].setVisible(true);

    				if (!bDown) {
    					for (int i=1; i<=9; ++i) {
    						heroArray[i].setPosition(scaled_width*150, heroArray[i].getPositionY() + 4*scaled_height);
    					}
    					if (heroArray[5].getPositionY() > scaled_height*320) {
    						bDown = true;
    					}
    				}
    				else {
    					for (int i=1; i<=9; ++i) {
    						heroArray[i].setPosition(scaled_width*150, heroArray[i].getPositionY() - 4*scaled_height);
    					}
    					if (heroArray[5].getPositionY() <= scaled_height*Global.HERO_GROUND_Y) {
    						heroState = Global.Hero_State.run_state;
    						bDown = false;
    						++g_gameInfo.jumps;
    					}
    				}
    				break;
    			// shoot() zeroes the counter and it is incremented before the tests. Ticks 1-9
    			// show frame 6, ticks 10-60 show frame 9, and tick 60 returns to running.
    			case Global.Hero_State.shoot_state:
    			{
    				nIdxForHero[0]++;
    				if (nIdxForHero[0]%10 == 0) {
    					bTrust = true;
    				}
    				
    				int index = 0;
    				if (!bTrust) {
    					index = 6;
    				}
    				else {
    					index = 9;
    				}
    				for (int i=1; i<=9; ++i) {
    					heroArray[i].setVisible(false);
    				}
    				heroArray[index].setVisible(true);
    				
    				if (nIdxForHero[0] % 60 == 0) {
    					heroState = Global.Hero_State.run_state;
    					bTrust = false;
    				}
    			}
    			break;
    			// Slide: frame 6 for 50 ticks from the swipe, then back to running with one dodge
    			// counted.
    			case Global.Hero_State.down_state:
    				nIdxForHero[0]++;
    				for (int i=1; i<=9; ++i) {
    					heroArray[i].setVisible(false);
    				}
    				heroArray[6].setVisible(true);
    				
    				if (nIdxForHero[0] % 50 == 0) {
    					heroState = Global.Hero_State.run_state;
    					++g_gameInfo.dodges;
    				}
    				break;
    			// Entered from setHeroState without resetting the counter, so finish_state comes
    			// when the counter next hits a multiple of 80. Example: entering at 35 shows frame
    			// 7 with the poff cloud for 45 more ticks.
    			case Global.Hero_State.kill_state:
    				smash.setVisible(false);
    				poff.setVisible(true);
    				for (int i=1; i<=9; ++i) {
    					heroArray[i].setVisible(false);
    				}
    				heroArray[7].setVisible(true);
    				poff.setPosition(scaled_width*150, heroArray[7].getPositionY());
    				
    				if (nIdxForHero[0] % 80 == 0) {
    					playsound(Global.SOUND_TYPE.PLAYER_KILL_SOUND);
    					heroState = Global.Hero_State.finish_state;
    				}
    				nIdxForHero[0]++;
    				break;
    			// Sets bGameOver on its first tick and schedules gameOver one second later.
    			// Because heroProc skips everything once bGameOver is true, this case runs only
    			// once, and the rotation applies only if that tick's counter is a multiple of 30.
    			case Global.Hero_State.finish_state:
    				poff.setVisible(false);
    				for (int i=1; i<=9; ++i) {
    					heroArray[i].setVisible(false);
    				}
    				heroArray[8].setVisible(true);
    				if (nIdxForHero[0]%30 == 0) {
    					heroArray[8].setRotation(heroArray[8].getRotation()-20.0f);
    				}
    				nIdxForHero[0]++;
    				
    				if (!bGameOver) {
    					bGameOver = true;
    					schedule("gameOver", 1.0f);
    				}
    				break;
    			default:
    				break;
    			}
    			setHeroState();
    		}
    	}
    	
    	/**
    	 * Collision pass, in order: normal enemies, action enemies, boxes, the bottle, then
    	 * staffs. Each match assigns heroState, so a later match in this order overrides an
    	 * earlier one in the same tick.
    	 */
    	private void setHeroState() {
    		// No collisions are checked while the hero is already dying.
    		if (heroState == Global.Hero_State.kill_state || heroState == Global.Hero_State.finish_state) {
    			return;
    		}
    		
    		CCRect enemyRect;
    		// Frame 1's scaled bounds centred on its position. Example: a 40x60 sprite at (250,
    		// 150) with both scales 1.5 gives origin (220, 105) and size 60x90.
    		CCRect heroRect = CCRect.make(CCPoint.ccp(heroArray[1].getPositionX() - heroArray[1].getWidth()*scaled_width/2.0f, heroArray[1].getPositionY() - heroArray[1].getHeight()*scaled_height/2.0f),
    					CCSize.make(heroArray[1].getWidth()*scaled_width, heroArray[1].getHeight()*scaled_height));
    		
    		int enemies = m_enemyNormalState.size();
    		
    		for (int i=0; i<enemies; ++i) {
    			Sprite normalEnemy = m_enemyNormalState.get(i);
    			enemyRect = CCRect.make(CCPoint.ccp(normalEnemy.getPositionX() - normalEnemy.getWidth()*scaled_width/2.0f, normalEnemy.getPositionY() - normalEnemy.getHeight()*scaled_height/2.0f), 
    							CCSize.make(normalEnemy.getWidth()*scaled_width, normalEnemy.getHeight()*scaled_height));
    			
    			// Hits need the hero's centre point inside the enemy's bounds. Punching knocks the
    			// enemy 30 units right, sends it 100 units past the hero while fading, and scores
    			// a point and a punch; any other state starts kill_state.
    			if (CCRect.containsPoint(enemyRect, CCPoint.ccp(heroArray[1].getPositionX(), heroArray[1].getPositionY()))) {
    				if (heroState == Global.Hero_State.shoot_state) {
    					smash.setVisible(true);
    					++g_gameInfo.punches;
    					smash.setPosition(normalEnemy.getPositionX(), normalEnemy.getPositionY());
    					playsound(Global.SOUND_TYPE.IMPACT_SOUND);
    					normalEnemy.setPosition(heroArray[1].getPositionX()+30*scaled_width, normalEnemy.getPositionY());
    					Sequence seq = Sequence.actions(MoveTo.action(1.0f, heroArray[1].getPositionX()+100.0f*scaled_width, 180.0f*scaled_height), FadeOut.action_2(0.5f));
    					normalEnemy.runAction(seq);
    					score++;
    					String strScore = String.format("%d", score);
    					lblScore.setString(strScore);
    				}
    				else {
    					heroState = Global.Hero_State.kill_state;
    				}
    			}
    		}
    		
    		enemies = m_enemyActionState.size();
    		for (int i=0; i<enemies; ++i) {
    			ActionEnemy actionEnemy = m_enemyActionState.get(i);
    			Sprite enemySprite = actionEnemy.m_enemyArray.get(0);
    			enemyRect = CCRect.make(CCPoint.ccp(enemySprite.getPositionX() - enemySprite.getWidth()*scaled_width/2.0f, enemySprite.getPositionY() - enemySprite.getHeight()*scaled_height/2.0f),
    							CCSize.make(enemySprite.getWidth()*scaled_width, enemySprite.getHeight()*scaled_height));
    			
    			// Uses the idle sprite's bounds. A punched action enemy gets bKill, which stops
    			// doneGame from switching it to the throw frame.
    			if (CCRect.containsPoint(enemyRect, CCPoint.ccp(heroArray[1].getPositionX(), heroArray[1].getPositionY()))) {
    				if (heroState == Global.Hero_State.shoot_state) {
    					smash.setVisible(true);
    					++g_gameInfo.punches;
    					smash.setPosition(enemySprite.getPositionX(), enemySprite.getPositionY());
    					playsound(Global.SOUND_TYPE.IMPACT_SOUND);
    					enemySprite.setPosition(heroArray[1].getPositionX()+30*scaled_width, enemySprite.getPositionY());
    					Sequence seq = Sequence.actions(MoveTo.action(1.0f, heroArray[1].getPositionX()+100.0f*scaled_width, 180.0f*scaled_height), FadeOut.action_2(0.1f));
    					enemySprite.runAction(seq);
    					actionEnemy.bKill = true;
    					score++;
    					String strScore = String.format("%d", score);
    					lblScore.setString(strScore);
    				}
    				else {
    					heroState = Global.Hero_State.kill_state;
    				}
    			}
    		}
    		
    		enemies = m_enemyBoxState.size();
    		for (int i=0; i<enemies; ++i) {
    			Sprite box = m_enemyBoxState.get(i);
    			enemyRect = CCRect.make(CCPoint.ccp(box.getPositionX()-box.getWidth()*scaled_width/2.0f, box.getPositionY()-box.getHeight()*scaled_height/2.0f), 
    							CCSize.make(box.getWidth()*scaled_width, box.getHeight()*scaled_height));
    			// Boxes use bounds overlap. A falling hero whose centre is below box y + (box
    			// height + hero height)/2, scaled, lands and runs. Example at scale 1: box y 100,
    			// heights 20 and 60 gives a threshold of 140. If the hero is already past the
    			// box's right edge, every frame also shifts right half a width and snaps to the
    			// ground. Any other overlap kills.
    			if (CCRect.intersectsRect(heroRect, enemyRect)) {
    				if (bDown && (heroArray[1].getPositionY()) < (box.getPositionY()+(box.getHeight()+heroArray[1].getHeight())*scaled_height/2.0f)) {
    					heroState = Global.Hero_State.run_state;
    					if (heroArray[1].getPositionX() > (box.getPositionX()+box.getWidth()*scaled_width/2.0f)) {
    						for (int j=1; j<=9; ++j) {
    							heroArray[j].setPosition(heroArray[j].getPositionX() + heroArray[j].getWidth()*scaled_width/2.0f, Global.HERO_GROUND_Y*scaled_height);
    						}
    						bDown = false;
    					}
    				}
    				else {
    					heroState = Global.Hero_State.kill_state;
    				}
    			}
    		}
    		
    		{
    			// The bottle hits when its position lies inside the hero's bounds. Punching sends
    			// it 300 units ahead over 2 seconds and scores a point and a bottle; any other
    			// state hides it and kills the hero.
    			if (CCRect.containsPoint(heroRect, CCPoint.ccp(bottle.getPositionX(), bottle.getPositionY()))) {
    				if ( heroState == Global.Hero_State.shoot_state )
    				{
    					playsound(Global.SOUND_TYPE.BOTTLE_SOUND);
    					
    					score++;
    					++g_gameInfo.bottles;
    					String strScore = String.format("%d", score);
    					lblScore.setString(strScore);
    					bottle.setPosition(bottle.getPositionX()+30.0f*scaled_width, bottle.getPositionY());
    					bottle.runAction(MoveTo.action(2.0f, heroArray[1].getPositionX()+300.0f*scaled_width, 200.0f*scaled_height));
    				}
    				else{
    					bottle.setVisible(false);
    					heroState = Global.Hero_State.kill_state;
    				}
    			}
    		}
    		
    		enemies = m_enemyStaffState.size();
    		for (int i=0; i<enemies; ++i) {
    			Sprite staff = m_enemyStaffState.get(i);
    			enemyRect = CCRect.make(CCPoint.ccp(staff.getPositionX()-staff.getWidth()*scaled_width/2.0f, staff.getPositionY()-staff.getHeight()*scaled_height/2.0f), 
						CCSize.make(staff.getWidth()*scaled_width, staff.getHeight()*scaled_height));
    		
    			// A staff overlap kills only while the hero is below design y 250 and not sliding,
    			// so jumping high enough or sliding passes under it.
    			if (CCRect.intersectsRect(heroRect, enemyRect)) {
    				if ((heroArray[1].getPositionY() < (250.0f*scaled_height)) && (heroState != Global.Hero_State.down_state)) {
    					heroState = Global.Hero_State.kill_state;
    				}
    			}
    		}
    	}
    	
    	private void textureSprite(Sprite sprite, String path, boolean bFlag) throws IOException {
    		Bitmap bmp = BitmapFactory.decodeStream(Director.sharedDirector().getActivity().getAssets().open(path));
    		bmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*Global.TEXTURE_SCALE), (int)(bmp.getHeight()*Global.TEXTURE_SCALE), true);
    		Texture2D texture = TextureManager.sharedTextureManager().addImage(bmp);
    		sprite.setTexture(texture);
    		sprite.setScaleX((1/Global.TEXTURE_SCALE)*scaled_width);
    		sprite.setScaleY((1/Global.TEXTURE_SCALE)*scaled_height);
    		bmp.recycle();
    		TextureManager.sharedTextureManager().removeTexture(texture);
    		TextureManager.sharedTextureManager().removeAllTextures();
    	}
    	
    	/**
    	 * Moves the bottle 5 design units left and 1 up per tick until it is above y 250, then 5
    	 * left and 1 down; the enemy's bBottleDown latches the descent. Example: from (320, 240),
    	 * after 11 ticks it is at (265, 251) and starts falling.
    	 */
    	private void flyBottle(ActionEnemy sprite) {
    		if (!bottle.isVisible()) {
    			bottle.setVisible(true);
    		}
    		if (!sprite.bBottleDown) {
    			bottle.setPosition(bottle.getPositionX() - scaled_width*5, bottle.getPositionY() + scaled_height);
    			if (bottle.getPositionY() > scaled_height*250) {
    				sprite.bBottleDown = true;
    			}
    		}
    		else {
    			bottle.setPosition(bottle.getPositionX() - scaled_width*5, bottle.getPositionY() - scaled_height);
    		}
    	}
    	
    	/**
    	 * Records the touch-down point unless the hero is dying, and returns true so the layer
    	 * keeps receiving the move events.
    	 */
    	@Override
		public boolean ccTouchesBegan(MotionEvent event) {
    		if (heroState != Global.Hero_State.kill_state && heroState != Global.Hero_State.finish_state) {
	    		CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
	    		// convertToGL flips the y axis, so moving the finger up gives a larger y than
	    		// touchBegan.
	    		touchBegan = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    		}
    		return true;
    	}
    	
    	@Override
		public boolean ccTouchesMoved(MotionEvent event) {
    		if (heroState != Global.Hero_State.kill_state && heroState != Global.Hero_State.finish_state) {
    			CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
    			touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    			if (touchBegan != null) {
    				// Compares each move against the touch-down point, which moves do not update.
    				// Upward starts a jump and downward a slide, both only when not already
    				// flying. The state timer is zeroed each time, so another downward move during
    				// a slide restarts its 50 ticks.
    				if ((heroState != Global.Hero_State.fly_state) && (touchPoint.y > touchBegan.y)) {
    					playsound(Global.SOUND_TYPE.PLAYER_JUMP_SOUND);
    					nIdxForHero[0] = 0;
    					heroState = Global.Hero_State.fly_state;
    				}
    				else if ((touchBegan != null) && (heroState != Global.Hero_State.fly_state) && (touchPoint.y < touchBegan.y)) {
    					playsound(Global.SOUND_TYPE.PLAYER_SLIDE_SOUND);
    					nIdxForHero[0] = 0;
    					heroState = Global.Hero_State.down_state;
    				}
    			}
    		}
    		return true;
    	}
    	
    	/**
    	 * Ignored while flying or dying; restarts the punch timer so frames and the 60-tick
    	 * duration count from this tap.
    	 */
    	public void shoot() {
    		if (heroState != Global.Hero_State.kill_state && heroState != Global.Hero_State.finish_state && heroState != Global.Hero_State.fly_state) {
    			nIdxForHero[0] = 0;
    			bTrust = false;
    			smash.setVisible(false);
    			heroState = Global.Hero_State.shoot_state;
    			playsound(Global.SOUND_TYPE.PLAYER_SWING_SOUND);
    		}
    	}
    	
    	/**
    	 * Plays the effect at full volume on both channels, priority 0, no loop, normal rate, only
    	 * when sound is enabled.
    	 */
    	public void playsound(int type) {
    		if( g_gameInfo.soundEnable == 1 ) {
    			m_Sound.play(m_nSoundArray[type], 1, 1, 0, 0, 1);
    		}
    	}
    	
    	/**
    	 * Runs once because it unschedules itself. It stops timeCount so the clock and score
    	 * freeze, while doneGame keeps scrolling the scenery. The Finish button on the overlay
    	 * calls showSummary.
    	 */
    	public void gameOver(float dt) {
    		unschedule("gameOver");
    		unschedule("timeCount");
    		for (int i=1; i<=9; i++) {
    			heroArray[i].setVisible(false);
    		}
    		Sprite gameOver = Sprite.sprite("gfx/GameOver.png");
    		gameOver.setScaleX(scaled_width);
    		gameOver.setScaleY(scaled_height);
    		addChild(gameOver, 2);
    		gameOver.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		gameOver.setOpacity(200);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/Finish.png", "gfx/Finish.png", this, "showSummary");
    		Menu menu = Menu.menu(ok);
    		gameOver.addChild(menu,1);
    		// The menu is a child of the overlay, so this position is in the overlay's local
    		// coordinates.
    		menu.setPosition(gameOver.getWidth()/2.0f, ok.getHeight()/2.0f+5.0f*scaled_height);
    		
    		playsound(Global.SOUND_TYPE.GAME_OVER_SOUND);
    	}
    	
    	/**
    	 * Shows the round summary and folds the round into the shared stats: best wagons, total
    	 * and best time, best score.
    	 */
    	public void showSummary() {
    		Sprite summary_bg = Sprite.sprite("gfx/summary_bg.png");
    		summary_bg.setScaleX(scaled_width);
    		summary_bg.setScaleY(scaled_height);
    		addChild(summary_bg, 3);
    		summary_bg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/ok.png","gfx/ok.png", this, "goMenu");
    		ok.setScaleX(scaled_width);
    		ok.setScaleY(scaled_height);
    		ok.setPosition(m_winSize.width/2.0f, 30.0f*scaled_height);
    		
    		Menu menu = Menu.menu(ok);
    		addChild(menu, 4);
    		menu.setPosition(0,0);
    		
    		lblScore.setPosition(380.0f*scaled_width, 238*scaled_height);
    		lblScore.setColor(new CCColor3B(255, 255, 0));
    		
    		String strWargon = String.format("%d", nWargons);
    		Label lblWargon = Label.label(strWargon, "Arial", 20.0f*scaled_width);
    		addChild(lblWargon, 4);
    		lblWargon.setPosition(380.0f*scaled_width, 198*scaled_height);
    		lblWargon.setColor(new CCColor3B(255, 255, 0));
    		lblWargon.setScaleX(scaled_width);
    		lblWargon.setScaleY(scaled_height);
    		
    		if (nWargons > g_gameInfo.wagons) {
    			g_gameInfo.wagons = nWargons;	
    		}
    		
    		// Formats seconds as m:ss. Example: nTime 125 gives 2 minutes and 5 seconds, so
    		// timeArray is {2, 0, 5} and the text is "2:05".
    		int[] timeArray = new int[3];
    		timeArray[0] = nTime/60;
    		int nSecond = nTime%60;
    		timeArray[1] = nSecond/10;
    		timeArray[2] = nSecond%10;
    		String strTime = String.format("%d:%d%d", timeArray[0], timeArray[1], timeArray[2]);
    		Label lblDuration = Label.label(strTime, "Arial", 20.0f*scaled_width);
    		addChild(lblDuration, 4);
    		lblDuration.setPosition(375.0f*scaled_width, 163.0f*scaled_height);
    		lblDuration.setColor(new CCColor3B(255, 255, 0));
    		lblDuration.setScaleX(scaled_width);
    		lblDuration.setScaleY(scaled_height);
    		
    		g_gameInfo.totalDuration += nTime;
    		if (nTime > g_gameInfo.bestTime) {
    			g_gameInfo.bestTime = nTime;
    		}
    		// Best time is shown as plain seconds, unlike the m:ss round time above.
    		String strBestTime = String.format("%d", g_gameInfo.bestTime);
    		Label lblBestTime = Label.label(strBestTime, "Arial", 15.0f*scaled_width);
    		addChild(lblBestTime, 4);
    		lblBestTime.setPosition(235.0f*scaled_width, 78.0f*scaled_height);
    		lblBestTime.setColor(new CCColor3B(255, 255, 0));
    		lblBestTime.setScaleX(scaled_width);
    		lblBestTime.setScaleY(scaled_height);
    		
    		// daily holds the highest round score; only clearBestScore on the options screen sets
    		// it back to 0.
    		if (score > g_gameInfo.daily) {
    			g_gameInfo.daily = score;
    		}
    		String strDaily = String.format("%d", g_gameInfo.daily);
    		Label lblDaily = Label.label(strDaily, "Arial", 15.0f*scaled_width);
    		addChild(lblDaily, 4);
    		lblDaily.setPosition(395.0f*scaled_width, 78.0f*scaled_height);
    		lblDaily.setColor(new CCColor3B(255, 255, 0));
    		lblDaily.setScaleX(scaled_width);
    		lblDaily.setScaleY(scaled_height);
    	}
    	
    	/**
    	 * Stops the music before returning to the menu, which plays none.
    	 */
    	public void goMenu() {
    		if(m_pMusicPlayer != null) {
    			m_pMusicPlayer.stop();
    			m_pMusicPlayer.release();
    			m_pMusicPlayer=null;
    		}
    		
    		Scene optionScene = Scene.node_2();
			MainMenuLayer optionViewLayer = new MainMenuLayer();
			optionScene.addChild(optionViewLayer, -1);
			Director.sharedDirector().replaceScene(newScene(0.5f, optionScene));
    	}
    	
    	/**
    	 * Unscheduling both timers freezes scrolling, collisions and the clock. Actions already
    	 * started with runAction are not affected.
    	 */
    	public void playPause() {
    		if (heroState != Global.Hero_State.kill_state && heroState != Global.Hero_State.finish_state) {
    			playsound(Global.SOUND_TYPE.CLICK_SOUND);
    			unschedule("doneGame");
    			unschedule("timeCount");
    			pauseRes();
    		}
    	}
    	
    	/**
    	 * Dim overlay with a title image (no callback) and resume, restart and quit buttons,
    	 * centred on half the overlay's scaled width.
    	 */
    	private void pauseRes() {
    		pauseBg = Sprite.sprite("gfx/option_background.png");
    		pauseBg.setScaleX(scaled_width);
    		pauseBg.setScaleY(scaled_height);
    		pauseBg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		pauseBg.setOpacity(120);
    		addChild(pauseBg, 3);
    		
    		MenuItemImage pauseLetter = MenuItemImage.item("gfx/pause.png", "gfx/pause.png");
    		
    		MenuItemImage resume = MenuItemImage.item("gfx/resume_bt.png", "gfx/resume_bt.png", this, "replay");
    		
    		MenuItemImage restart = MenuItemImage.item("gfx/restart_bt.png", "gfx/restart_bt.png", this, "restart");
    		
    		MenuItemImage quit = MenuItemImage.item("gfx/quit.png", "gfx/quit.png", this, "quit");
    		
    		m_pauseMenu = Menu.menu(pauseLetter, resume, restart, quit);
    		addChild(m_pauseMenu,5);
    		m_pauseMenu.setPosition(0, 0);
    		
    		pauseLetter.setPosition(pauseBg.getWidth()*scaled_width/2.0f, 260*scaled_height);
    		resume.setPosition(pauseBg.getWidth()*scaled_width/2.0f, 200*scaled_height);
    		restart.setPosition(pauseBg.getWidth()*scaled_width/2.0f, 150*scaled_height);
    		quit.setPosition(pauseBg.getWidth()*scaled_width/2.0f, 100*scaled_height);
    	}
    	
    	/**
    	 * Removes the overlay and menu and restarts both timers where they left off.
    	 */
    	public void replay() {
    		removeChild(pauseBg, true);
    		removeChild(m_pauseMenu, true);
    		schedule("doneGame", Global.TIMER_INTERVAL);
    		schedule("timeCount", 1.0f);
    	}
    	
    	/**
    	 * A fresh layer reloads audio, restarts the music and counts another game.
    	 */
    	public void restart() {
    		Scene gameScene = Scene.node_2();
    		GameViewLayer gameViewLayer = new GameViewLayer();
    		gameScene.addChild(gameViewLayer, -1);
    		Director.sharedDirector().replaceScene(newScene(0.5f, gameScene));
    	}
    	
    	/**
    	 * Unlike goMenu, this leaves the music player running.
    	 */
    	public void quit() {
    		Scene menuScene = Scene.node_2();
    		MainMenuLayer mainMenuLayer = new MainMenuLayer();
    		menuScene.addChild(mainMenuLayer, -1);
    		Director.sharedDirector().replaceScene(newScene(0.5f, menuScene));
    	}
    }
    
    
    /**
     * Options screen. Its labels, buttons and toggles scroll vertically by dragging and snap back
     * on release. Buttons open overlays for stats, help and credits, a reset confirmation, or the
     * achievements screen; the two toggles flip the shared music and sound flags.
     */
    static class OptionViewLayer extends Layer {
    	/**
    	 * Two copies of one image scrolled upward inside the credits overlay by flowTutural.
    	 */
    	Sprite[] tutural;
    	Sprite clear_bg;
    	/**
    	 * True while the reset confirmation is shown; blocks dragging.
    	 */
    	boolean bShowClearBg;
    	/**
    	 * Cleared by the stats and help overlays, which stay until goOption rebuilds the screen,
    	 * so dragging stays off until then.
    	 */
    	boolean m_bTouchEnable = true;
    	CCPoint touchBegin;
    	ArrayList<MenuItemImage> menuItemArray1;
    	ArrayList<MenuItemFont> menuItemArray2;
    	ArrayList<MenuItemToggle> menuItemArray3;
    	/**
    	 * 13 slots, of which 11 are filled in array order: 0-4 image buttons, 5-8 font labels,
    	 * 9-10 toggles.
    	 */
    	CCPoint[] originPos;
    	
    	public OptionViewLayer() {
    		Sprite bg = Sprite.sprite("gfx/option_background.png");
    		bg.setScaleX(scaled_width);
    		bg.setScaleY(scaled_height);
    		bg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		addChild(bg, 0);
    		
    		// MenuItemFont's font name and size are static settings that apply to items created
    		// after these calls.
    		MenuItemFont.setFontName("Marker felt");
    		MenuItemFont.setFontSize(30);
    		MenuItemFont lblOption = MenuItemFont.item("OPTION");
    		lblOption.setScaleX(scaled_width);
    		lblOption.setScaleY(scaled_height);
    		lblOption.setPosition(m_winSize.width/6.0f, m_winSize.height*7/8.0f);  
    		
    		MenuItemFont lblMusic = MenuItemFont.item("MUSIC");    		
    		lblMusic.setScaleX(scaled_width);
    		lblMusic.setScaleY(scaled_height);
    		// MUSIC starts at design y -10, below the screen, with SOUND at -90 and RESET at -190;
    		// dragging up brings them into view.
    		lblMusic.setPosition(m_winSize.width/6.0f, -10*scaled_height);
    		
    		MenuItemFont lblSound = MenuItemFont.item("SOUND");
    		lblSound.setScaleX(scaled_width);
    		lblSound.setScaleY(scaled_height);
    		lblSound.setPosition(m_winSize.width/6.0f, lblMusic.getPositionY()-80.0f*scaled_height);
    		
    		MenuItemFont lblReset = MenuItemFont.item("RESET");
    		lblReset.setScaleX(scaled_width);
    		lblReset.setScaleY(scaled_height);
    		lblReset.setPosition(m_winSize.width/6.0f, lblSound.getPositionY()-100.0f*scaled_height);
    		
    		MenuItemImage achiveBt = MenuItemImage.item("gfx/achivement.png", "gfx/achivement.png", this, "showAchivement");
    		achiveBt.setScaleX(scaled_width);
    		achiveBt.setScaleY(scaled_height);
    		achiveBt.setPosition(m_winSize.width*3/4.0f, m_winSize.height*7/8.0f);
    		
    		MenuItemImage funBt = MenuItemImage.item("gfx/FunStats_bt.png", "gfx/FunStats_bt.png", this, "showFunStats");
    		funBt.setScaleX(scaled_width);
    		funBt.setScaleY(scaled_height);
    		funBt.setPosition(m_winSize.width*3/4.0f, achiveBt.getPositionY()-70.0f*scaled_height);
    		
    		MenuItemImage helpBt = MenuItemImage.item("gfx/Help_bt.png", "gfx/Help_bt.png", this, "showHelp");
    		helpBt.setScaleX(scaled_width);
    		helpBt.setScaleY(scaled_height);
    		helpBt.setPosition(m_winSize.width*3/4.0f, funBt.getPositionY()-70.0f*scaled_height);
    		
    		MenuItemImage credot = MenuItemImage.item("gfx/Credots_bt.png", "gfx/Credots_bt.png", this, "showCredot");
    		credot.setScaleX(scaled_width);
    		credot.setScaleY(scaled_height);
    		credot.setPosition(m_winSize.width*3/4.0f, helpBt.getPositionY()-70.0f*scaled_height);
    		
    		MenuItemToggle music_OnOff = MenuItemToggle.item(this, "changedMusic", 
    										MenuItemImage.item("gfx/Off_sel.png", "gfx/Off_sel.png"), 
    										MenuItemImage.item("gfx/On_sel.png", "gfx/On_sel.png"));
    		music_OnOff.setScaleX(scaled_width);
    		music_OnOff.setScaleY(scaled_height);
    		music_OnOff.setPosition(m_winSize.width*3/4.0f, -10*scaled_height);
    		// Index 0 is the Off image and 1 the On image, so the toggle mirrors musicEnable being
    		// 0 or 1.
    		music_OnOff.setSelectedIndex(g_gameInfo.musicEnable);
    		
    		MenuItemToggle sound_OnOff = MenuItemToggle.item(this, "changedSound",
    										MenuItemImage.item("gfx/Off_sel.png", "gfx/Off_sel.png"),
    										MenuItemImage.item("gfx/On_sel.png", "gfx/On_sel.png"));
    		sound_OnOff.setScaleX(scaled_width);
    		sound_OnOff.setScaleY(scaled_height);
    		sound_OnOff.setPosition(m_winSize.width*3/4.0f, music_OnOff.getPositionY()-80.0f*scaled_height);
    		sound_OnOff.setSelectedIndex(g_gameInfo.soundEnable);
    		
    		MenuItemImage reset = MenuItemImage.item("gfx/clearbest.png", "gfx/clearbest.png", this, "showReset");
    		reset.setScaleX(scaled_width);
    		reset.setScaleY(scaled_height);
    		reset.setPosition(m_winSize.width*3/4.0f, sound_OnOff.getPositionY()-100.0f*scaled_height);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/ok.png", "gfx/ok.png", this, "goMainMenu");
    		ok.setScaleX(scaled_width);
    		ok.setScaleY(scaled_height);
    		ok.setPosition(m_winSize.width*7/8.0f, 19*scaled_height);
    		
    		// The OK button goes in a separate menu above the underbar so it stays put while the
    		// list items scroll.
    		Menu menu = Menu.menu(lblOption, lblMusic, lblSound, lblReset, achiveBt, funBt, helpBt, credot, sound_OnOff, music_OnOff, reset);
    		menu.setPosition(0,0);
    		addChild(menu,1);
    		
    		Sprite underbar = Sprite.sprite("gfx/underbar.png");
    		underbar.setScaleX(scaled_width);
    		underbar.setScaleY(scaled_height);
    		underbar.setPosition(m_winSize.width/2.0f, underbar.getHeight()*scaled_height/2.0f);
    		addChild(underbar, 3);
    		
    		Menu m = Menu.menu(ok);
    		m.setPosition(0,0);
    		addChild(m, 4);
    		
    		menuItemArray1 = new ArrayList<MenuItemImage>();
    		menuItemArray1.add(funBt);
    		menuItemArray1.add(helpBt);
    		menuItemArray1.add(achiveBt);
    		menuItemArray1.add(credot);
    		menuItemArray1.add(reset);
    		
    		menuItemArray2 = new ArrayList<MenuItemFont>();
    		menuItemArray2.add(lblOption);
    		menuItemArray2.add(lblMusic);
    		menuItemArray2.add(lblSound);
    		menuItemArray2.add(lblReset);
    		
    		menuItemArray3 = new ArrayList<MenuItemToggle>();
    		menuItemArray3.add(sound_OnOff);
    		menuItemArray3.add(music_OnOff);
    		
    		// Snapshots the starting positions that ccTouchesEnded animates back to.
    		originPos = new CCPoint[13];
    		int i = 0;
    		{
    			for (i=0; i<5; ++i) {
    				MenuItemImage item = menuItemArray1.get(i);
	    			originPos[i] = CCPoint.ccp(item.getPositionX(), item.getPositionY());
	    		}
    			
    			int j = 0;
    			for (j=0; j<4; ++j) {
    				MenuItemFont item = menuItemArray2.get(j);
	    			originPos[i++] = CCPoint.ccp(item.getPositionX(), item.getPositionY());
	    		}
    			
    			int k = 0;
    			for (k=0; k<2; ++k) {
    				MenuItemToggle item = menuItemArray3.get(k);
	    			originPos[i++] = CCPoint.ccp(item.getPositionX(), item.getPositionY());
	    		}
    		}
    		isTouchEnabled_ = true;
    	}
    	
    	public void showAchivement() {
    		Scene gameScene = Scene.node_2();
    		Archivement achivement = new Archivement();
    		gameScene.addChild(achivement, -1);
    		Director.sharedDirector().replaceScene(newScene(0.5f, gameScene));
    	}
    	
    	/**
    	 * Overlay showing jumps, dodges, games and total play time from g_gameInfo, with an OK
    	 * button that rebuilds the options screen.
    	 */
    	public void showFunStats() {
    		m_bTouchEnable = false;
    		Sprite funStatus = Sprite.sprite("gfx/FunStat.png");
    		funStatus.setScaleX(scaled_width);
    		funStatus.setScaleY(scaled_height);
    		funStatus.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		addChild(funStatus, 2);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/ok.png", "gfx/ok.png", this, "goOption");
    		ok.setScaleX(scaled_width);
    		ok.setScaleY(scaled_height);
    		Menu funMenu = Menu.menu(ok);
    		funMenu.setPosition(funStatus.getWidth()*scaled_width*7/8.0f, 15*scaled_height);
    		addChild(funMenu, 2);
    		
    		String text = String.format("%d", g_gameInfo.jumps);		
    		Label lblJumps = Label.label(text, "Arial", 20.0f*scaled_width);
    		addChild(lblJumps, 2);
    		lblJumps.setPosition(370.0f*scaled_width, 238*scaled_height);
    		lblJumps.setColor(new CCColor3B(255, 255, 0));
    		lblJumps.setScaleX(scaled_width);
    		lblJumps.setScaleY(scaled_height);
    		
    		text = String.format("%d", g_gameInfo.dodges);		
    		Label lblDodges = Label.label(text, "Arial", 20.0f*scaled_width);
    		addChild(lblDodges, 2);
    		lblDodges.setPosition(370.0f*scaled_width, 195*scaled_height);
    		lblDodges.setColor(new CCColor3B(255, 255, 0));
    		lblDodges.setScaleX(scaled_width);
    		lblDodges.setScaleY(scaled_height);
    		
    		text = String.format("%d", g_gameInfo.games);		
    		Label lblGames = Label.label(text, "Arial", 20.0f*scaled_width);
    		addChild(lblGames, 2);
    		lblGames.setPosition(370.0f*scaled_width, 160*scaled_height);
    		lblGames.setColor(new CCColor3B(255, 255, 0));
    		lblGames.setScaleX(scaled_width);
    		lblGames.setScaleY(scaled_height);
    		
    		// Same m:ss formatting as the round summary. Example: totalDuration 600 gives "10:00".
    		int[] timeArray = new int[3];
    		timeArray[0] = g_gameInfo.totalDuration/60;
    		int nSecond = g_gameInfo.totalDuration%60;
    		timeArray[1] = nSecond/10;
    		timeArray[2] = nSecond%10;
    		text = String.format("%d:%d%d", timeArray[0], timeArray[1], timeArray[2]);
    		Label lblTotalDur = Label.label(text, "Arial", 20.0f*scaled_width);
    		addChild(lblTotalDur, 2);
    		lblTotalDur.setPosition(375.0f*scaled_width, 127*scaled_height);
    		lblTotalDur.setColor(new CCColor3B(255, 255, 0));
    		lblTotalDur.setScaleX(scaled_width);
    		lblTotalDur.setScaleY(scaled_height);
    	}
    	
    	public void showHelp() {
    		m_bTouchEnable = false;
    		Sprite help = Sprite.sprite("gfx/Help_bg.png");
    		help.setScaleX(scaled_width);
    		help.setScaleY(scaled_height);
    		help.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		addChild(help, 2);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/ok.png", "gfx/ok.png", this, "goOption");
    		ok.setScaleX(scaled_width);
    		ok.setScaleY(scaled_height);
    		Menu helpMenu = Menu.menu(ok);
    		helpMenu.setPosition(help.getWidth()*scaled_width*7/8.0f, 15);
    		// The menu is attached to the help sprite, so its position is in that sprite's local
    		// coordinates.
    		help.addChild(helpMenu,1);
    	}
    	
    	/**
    	 * Credits overlay with two copies of a scrolling image and an OK button that rebuilds the
    	 * options screen.
    	 */
    	public void showCredot() {
    		Sprite credot_bg = Sprite.sprite("gfx/Credot_background.png");
    		credot_bg.setScaleX(scaled_width);
    		credot_bg.setScaleY(scaled_height);
    		credot_bg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		addChild(credot_bg, 2);
    		
    		MenuItemImage ok = MenuItemImage.item("gfx/ok.png", "gfx/ok.png", this, "goOption");
    		Menu credotMenu = Menu.menu(ok);
    		credotMenu.setPosition(credot_bg.getWidth()*scaled_width*7/8.0f, 15*scaled_height);
    		addChild(credotMenu, 2);
    		
    		tutural = new Sprite[2];
    		for (int i=0; i<2; ++i) {
    			tutural[i] = Sprite.sprite("gfx/tutural.png");
    			credot_bg.addChild(tutural[i], 1);
    		}
    		
    		// Positions are local to credot_bg: the first copy starts below its bottom and the
    		// second one image height further down.
    		tutural[0].setPosition(credot_bg.getWidth()/2.0f, -credot_bg.getHeight()/2.0f);
    		tutural[1].setPosition(credot_bg.getWidth()/2.0f, tutural[0].getPositionY()*2.0f-tutural[1].getHeight());
    		// Drives the scrolling every 0.05 seconds.
    		schedule("flowTutural", 0.05f);
    	}
    	
    	/**
    	 * Confirmation overlay at twice the usual scale; yes and no sit in its local coordinates
    	 * and call clearBestScore or cancelClearBestScore.
    	 */
    	public void showReset() {
    		bShowClearBg = true;
    		
    		clear_bg = Sprite.sprite("gfx/clearscore.png");
    		clear_bg.setScaleX(scaled_width*2);
    		clear_bg.setScaleY(scaled_height*2);
    		clear_bg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		clear_bg.setOpacity(200);
    		addChild(clear_bg, 3);
    		
    		MenuItemImage yes = MenuItemImage.item("gfx/yes.png", "gfx/yes.png", this, "clearBestScore");
    		MenuItemImage no = MenuItemImage.item("gfx/no.png", "gfx/no.png", this, "cancelClearBestScore");
    		Menu menu = Menu.menu(yes, no);
    		menu.setPosition(0,0);
    		clear_bg.addChild(menu, 1);
    		
    		yes.setPosition(110, 40);
    		no.setPosition(110, 15);
    	}
    	
    	/**
    	 * Resets only the best score (daily); other statistics are kept.
    	 */
    	public void clearBestScore() {
    		bShowClearBg = false;
    		clear_bg.setVisible(false);
    		removeChild(clear_bg, true);
    		g_gameInfo.daily = 0;
    	}
    	
    	public void cancelClearBestScore() {
    		bShowClearBg = false;
    		clear_bg.setVisible(false);
    		removeChild(clear_bg, true);
    	}

    	/**
    	 * Moves each copy up 1 design unit per call and wraps a copy to -half its height once it
    	 * passes m_winSize.height plus half its height.
    	 */
    	public void flowTutural(float dt) {
    		for (int i=0; i<2; ++i) {
    			if (tutural[i].getPositionY() > m_winSize.height+tutural[i].getHeight()/2.0f) {
    				tutural[i].setPosition(tutural[i].getPositionX(), -tutural[i].getHeight()/2.0f);
    			}
    			tutural[i].setPosition(tutural[i].getPositionX(), tutural[i].getPositionY() + 1.0f*scaled_height);
    		}
    	}
    	
    	public void goMainMenu() {
    		Scene menuScene = Scene.node_2();
			MainMenuLayer menuLayer = new MainMenuLayer();
			menuScene.addChild(menuLayer, -1);
			Director.sharedDirector().replaceScene(newScene(0.5f, menuScene));
    	}
    	
    	public void goOption() {
    		Scene optionScene = Scene.node_2();
			OptionViewLayer optionViewLayer = new OptionViewLayer();
			optionScene.addChild(optionViewLayer, -1);
			Director.sharedDirector().replaceScene(newScene(0.5f, optionScene));
    	}
    	
    	/**
    	 * Flips soundEnable between 0 and 1; any nonzero value becomes 0. playsound checks it on
    	 * every effect, so the change is immediate.
    	 */
    	public void changedSound() {
    		if( g_gameInfo.soundEnable == 0 )
    			g_gameInfo.soundEnable = 1;
    		else
    			g_gameInfo.soundEnable = 0;
    	}
    	
    	/**
    	 * Only flips the flag. The current music player is neither started nor stopped; the
    	 * setting takes effect the next time loadsound runs.
    	 */
    	public void changedMusic() {
    		if( g_gameInfo.musicEnable == 0 )
    			g_gameInfo.musicEnable = 1;
    		else
    			g_gameInfo.musicEnable = 0;
    	}
    	
    	@Override
		public boolean ccTouchesBegan(MotionEvent event) {
    		if (!bShowClearBg && m_bTouchEnable) {
	    		CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
	    		touchBegin = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    		}
    		return true;
    	}
    	
    	@Override
		public boolean ccTouchesMoved(MotionEvent event) {
    		if (!bShowClearBg && m_bTouchEnable) {
    			CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
    			touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    			// dy is measured from the previous event because touchBegin is updated at the end,
    			// so each move shifts every item by just the finger's latest step.
    			float dy = touchPoint.y - touchBegin.y;
    			
    			for (int i=0; i<5; ++i) {
    	    		MenuItemImage item = menuItemArray1.get(i);
    	    		item.setPosition(item.getPositionX(), item.getPositionY()+dy);
    	    	}
    			
    			for (int i=0; i<4; ++i) {
    	    		MenuItemFont item = menuItemArray2.get(i);
    	    		item.setPosition(item.getPositionX(), item.getPositionY()+dy);
    	    	}
    			
    			for (int i=0; i<2; ++i) {
    				MenuItemToggle item = menuItemArray3.get(i);
    	    		item.setPosition(item.getPositionX(), item.getPositionY()+dy);
    	    	}
    			
    			touchBegin = CCPoint.ccp(touchPoint.x, touchPoint.y);
    		}
    		return true;
    	}
    	
    	@Override
		public boolean ccTouchesEnded(MotionEvent event) {
    		if (!bShowClearBg && m_bTouchEnable) {
	    		CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
	    		touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
	    		MenuItemToggle lastItem = menuItemArray3.get(1);
	    		MenuItemImage firstItem = menuItemArray1.get(0);
	    		
	    		int i = 0;
	    		// i carries across the three loops so each item meets its own originPos slot.
	    		if (firstItem.getPositionY() < originPos[0].y) {
	    			for (i=0; i<5; ++i) {
		    			MenuItemImage item = menuItemArray1.get(i);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y));
		    		}
	    			
	    			int j = 0;
	    			for (j=0; j<4; ++j) {
	    				MenuItemFont item = menuItemArray2.get(j);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y));
		    			++i;
		    		}
	    			
	    			int k = 0;
	    			for (k=0; k<2; ++k) {
	    				MenuItemToggle item = menuItemArray3.get(k);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y));
		    			++i;
		    		}
	    		}
	    		
	    		if (lastItem.getPositionY() > 50*scaled_height) {
	    			for (i=0; i<5; ++i ) {
		    			MenuItemImage item = menuItemArray1.get(i);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y+300*scaled_height));
		    		}
	    			
	    			int j = 0;
	    			for (j=0; j<4; ++j) {
	    				MenuItemFont item = menuItemArray2.get(j);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y+300*scaled_height));
		    			++i;
		    		}
	    			
	    			int k = 0;
	    			for (k=0; k<2; ++k) {
	    				MenuItemToggle item = menuItemArray3.get(k);
		    			item.runAction(MoveTo.action(0.5f, originPos[i].x, originPos[i].y+300*scaled_height));
		    			++i;
		    		}
	    		}
	    	}
    		return true;
    	}
    }
    
    /**
     * Achievements screen. It lists 13 goals as title and description labels with a check mark
     * each, and ticks those that the stats in g_gameInfo meet. The list scrolls by dragging and
     * snaps back on release.
     */
    static class Archivement extends Layer {
    	/**
    	 * 26 labels: even indices are titles and odd ones descriptions, two per achievement.
    	 */
    	Label[] lblLetter;
    	ArrayList<Label> letterArray;
    	ArrayList<Sprite> checkArray;
    	CCPoint[] originPos;
    	CCPoint[] checkOriginPos;
    	CCPoint touchBegin;
    	/**
    	 * Count of earned achievements, filled by showCheckEarnedInfo and printed in the header.
    	 */
    	int nCheck;
    	boolean bAllEarnShow;
    	
	    public Archivement() {
	    	lblLetter = new Label[26];
	    	Sprite bg = Sprite.sprite("gfx/option_background.png");
    		bg.setScaleX(scaled_width);
    		bg.setScaleY(scaled_height);
    		bg.setPosition(m_winSize.width/2.0f, m_winSize.height/2.0f);
    		addChild(bg, 0);
	    	
    		Sprite underbar = Sprite.sprite("gfx/underbar.png");
    		underbar.setScaleX(scaled_width);
    		underbar.setScaleY(scaled_height);
    		underbar.setPosition(m_winSize.width/2.0f, underbar.getHeight()*scaled_height/2.0f);
    		addChild(underbar, 2);
    		
	    	MenuItemImage ok = MenuItemImage.item("gfx/ok.png", "gfx/ok.png", this, "goOption");
			ok.setScaleX(scaled_width);
			ok.setScaleY(scaled_height);
			ok.setPosition(m_winSize.width*7/8.0f, 19*scaled_height);
    		Menu menu = Menu.menu(ok);
    		menu.setPosition(0,0);
    		addChild(menu,3);
    		
	    	letterArray = new ArrayList<Label>();
	    	checkArray = new ArrayList<Sprite>();
	    	
	    	LoadAllEarnedInfo();
	    	
	    	isTouchEnabled_ = true;
	    }
	    
	    private void LoadAllEarnedInfo() {
	    	// These labels use fixed font sizes with no scaling, unlike the rest of the game.
	    	lblLetter[0] = Label.label("25 points", "Arial", 20);
	    	lblLetter[1] = Label.label("       Got 25 points in one round", "Arial", 15);
	    	lblLetter[1].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[2] = Label.label("100 points", "Arial", 20);
	    	lblLetter[3] = Label.label("       Got 100 points in one round", "Arial", 15);
	    	lblLetter[3].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[4] = Label.label("200 points", "Arial", 20);
	    	lblLetter[5] = Label.label("       Got 200 points in one round", "Arial", 15);
	    	lblLetter[5].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[6] = Label.label("Persistents", "Arial", 20);
	    	lblLetter[7] = Label.label("       Played 40 seconds without falling off", "Arial", 15);
	    	lblLetter[7].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[8] = Label.label("Long Lasting ", "Arial", 20);
	    	lblLetter[9] = Label.label("       Played 100 seconds without falling off", "Arial", 15);
	    	lblLetter[9].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[10] = Label.label("Endurance Master", "Arial", 20);
	    	lblLetter[11] = Label.label("       Played 150 seconds without falling off", "Arial", 15);
	    	lblLetter[11].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[12] = Label.label("60 wagons", "Arial", 20);
	    	lblLetter[13] = Label.label("       Run past 60 wagons in one round", "Arial", 15);
	    	lblLetter[13].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[14] = Label.label("100 wagons", "Arial", 20);
	    	lblLetter[15] = Label.label("       Run past 100 wagons in one round", "Arial", 15);
	    	lblLetter[15].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[16] = Label.label("Slugger", "Arial", 20);
	    	lblLetter[17] = Label.label("      Throw 75 successful punches in one round", "Arial", 15);
	    	lblLetter[17].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[18] = Label.label("Mobster Mess-up", "Arial", 20);
	    	lblLetter[19] = Label.label("      Throw 150 successful punches in one round", "Arial", 15);
	    	lblLetter[19].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[20] = Label.label("10 Bottles", "Arial", 20);
	    	lblLetter[21] = Label.label("      Punched away 10 bottles thrown at you", "Arial", 15);
	    	lblLetter[21].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[22] = Label.label("50 Explosives", "Arial", 20);
	    	lblLetter[23] = Label.label("      Punched away 50 bottles thrown at you", "Arial", 15);
	    	lblLetter[23].setColor(new CCColor3B(255, 255, 0));
	    	lblLetter[24] = Label.label("5,000 Gangsters", "Arial", 20);
	    	lblLetter[25] = Label.label("      Defeat 5,000 gangsters", "Arial", 15);
	    	lblLetter[25].setColor(new CCColor3B(255, 255, 0));
	    	
	    	originPos = new CCPoint[26];
	    	{
	    	    int i=0;
	    		for (i=0; i<26; ++i) {
	    			addChild(lblLetter[i], 1);
		    		// Left-aligns each label at design x 80 by centring it half its width further
		    		// right; rows are 20 units apart from y 260, so label 3 sits at 200.
		    		lblLetter[i].setPosition(80*scaled_width+lblLetter[i].getWidth()*scaled_width/2.0f, 260*scaled_height-i*20*scaled_height);
		    		originPos[i] = CCPoint.ccp(80*scaled_width+lblLetter[i].getWidth()*scaled_width/2.0f, 260*scaled_height-i*20*scaled_height); 
		    		letterArray.add(lblLetter[i]);
	    		}
	    	}
	    	
	    	checkOriginPos = new CCPoint[13];
	    	{
	    		for (int i=0; i<13; ++i) {
	    			Sprite checkSprite = Sprite.sprite("gfx/uncheck.png");
	    			checkSprite.setScaleX(scaled_width);
		    		checkSprite.setScaleY(scaled_height);
		    		// One check per achievement, 40 units apart to match two 20-unit label rows.
		    		// The stored origin x of 430 differs from the placed 450, but ccTouchesEnded
		    		// reads only y from checkOriginPos.
		    		checkSprite.setPosition(450*scaled_width, 260*scaled_height-i*40*scaled_height);
		      		addChild(checkSprite, 1);
		    		checkOriginPos[i] = CCPoint.ccp(430*scaled_width, 260*scaled_height-i*40*scaled_height);
		    		checkArray.add(checkSprite);
	    		}
	    	}
	    	
	    	// Must run before the header label is built, since the header prints nCheck.
	    	showCheckEarnedInfo();
	    	
	    	Sprite acBg = Sprite.sprite("gfx/arch_bg.png");
	    	acBg.setScaleX(scaled_width);
    		acBg.setScaleY(scaled_height);
    		acBg.setPosition(m_winSize.width/2.0f, acBg.getHeight()*scaled_height/2.0f);
    		addChild(acBg, 2);
    		
    		Label l = Label.label(String.format("- ACHIEVEMENTS EARNED: %d OF %d -", nCheck, 13), "Arial", 20);
    		l.setPosition(m_winSize.width/2.0f, 300*scaled_height);
    		l.setColor(new CCColor3B(255, 255, 0));
    		addChild(l, 3);
	    }
	    
	    /**
	     * Thresholds stack, so a best score of 150 earns both the 25- and 100-point ticks. Score,
	     * time and wagons use best-round values, while punches and bottles are totals kept since
	     * g_gameInfo was created; the last goal adds punches and bottles.
	     */
	    public void showCheckEarnedInfo() {
	    	if (g_gameInfo.daily >= 25) {
	    		Sprite check = checkArray.get(0);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.daily >= 100) {
	    		Sprite check = checkArray.get(1);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.daily >= 200) {
	    		Sprite check = checkArray.get(2);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.bestTime >= 40) {
	    		Sprite check = checkArray.get(3);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.bestTime >= 100) {
	    		Sprite check = checkArray.get(4);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.bestTime >= 150) {
	    		Sprite check = checkArray.get(5);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.wagons >= 60) {
	    		Sprite check = checkArray.get(6);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.wagons >= 100) {
	    		Sprite check = checkArray.get(7);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.punches >= 75) {
	    		Sprite check = checkArray.get(8);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.punches >= 150) {
	    		Sprite check = checkArray.get(9);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.bottles >= 10) {
	    		Sprite check = checkArray.get(10);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.bottles >= 50) {
	    		Sprite check = checkArray.get(11);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    	
	    	if (g_gameInfo.punches + g_gameInfo.bottles >= 5000) {
	    		Sprite check = checkArray.get(12);
	    		textureCheckSprite(check);
	    		nCheck++;
	    	}
	    }
	    
	    /**
	     * Swaps the sprite's image from unchecked to checked using a texture loaded through the
	     * shared texture manager.
	     */
	    private void textureCheckSprite(Sprite chSprite) {
	    	Texture2D texture = TextureManager.sharedTextureManager().addImage("gfx/check.png");
    		chSprite.setTexture(texture);
    		TextureManager.sharedTextureManager().removeTexture(texture);
	    }
	    
	    public void goOption() {
    		Scene optionScene = Scene.node_2();
			OptionViewLayer optionViewLayer = new OptionViewLayer();
			optionScene.addChild(optionViewLayer, -1);
			Director.sharedDirector().replaceScene(newScene(0.5f, optionScene));
    	}
	    
	    @Override
		public boolean ccTouchesBegan(MotionEvent event) {
	    	CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
    		touchBegin = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    		return true;
    	}
    	
    	@Override
		public boolean ccTouchesMoved(MotionEvent event) {
    		CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
    		touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    		// dy is measured from the previous event, and touchBegin is updated below so the drag
    		// accumulates.
    		float dy = touchPoint.y - touchBegin.y;
    		
    		for (int i=0; i<26; ++i) {
    			Label letter = letterArray.get(i);
    			letter.setPosition(letter.getPositionX(), letter.getPositionY()+dy);
    		}
    		for (int i=0; i<13; ++i) {
    			Sprite check = checkArray.get(i);
    			check.setPosition(check.getPositionX(), check.getPositionY()+dy);
    		}
    		
    		touchBegin = CCPoint.ccp(touchPoint.x, touchPoint.y);
    		return true;
    	}
    	
    	@Override
		public boolean ccTouchesEnded(MotionEvent event) {
    		CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
    		touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);
    		// Index 25 is the last description and 0 the first title; the snap-back tests below
    		// use them as the list's ends.
    		Label lastLetter = letterArray.get(25);
    		Label firstLetter = letterArray.get(0);
    		
    		int i = 0;
    		// Dragged down past the start: every label and check animates back to its original y
    		// and keeps its current x.
    		if (firstLetter.getPositionY() < originPos[0].y) {
    			for (i=0; i<26; ++i) {
    				Label letter = letterArray.get(i);
    				letter.runAction(MoveTo.action(0.5f, letter.getPositionX(), originPos[i].y));
    			}
    			for (int j=0; j<13; ++j) {
    				Sprite check = checkArray.get(j);
    				check.runAction(MoveTo.action(0.5f, check.getPositionX(), checkOriginPos[j].y));
    			}
    		}
    		
    		// Dragged too far up: everything moves to origin + 300. Example: the last label's
    		// origin 260 - 25·20 = -240 becomes 60, so the list ends just above the bottom.
    		if (lastLetter.getPositionY() > 100*scaled_height) {
    			for (i=0; i<26; ++i) {
    				Label letter = letterArray.get(i);
    				letter.runAction(MoveTo.action(0.5f, letter.getPositionX(), originPos[i].y+300*scaled_height));
    			}
    			for (int j=0; j<13; ++j) {
    				Sprite check = checkArray.get(j);
    				check.runAction(MoveTo.action(0.5f, check.getPositionX(), checkOriginPos[j].y+300*scaled_height));
    			}
    		}
    		
    		return true;
    	}
    }
}
