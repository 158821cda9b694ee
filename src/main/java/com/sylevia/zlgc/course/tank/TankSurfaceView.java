/*
 * Runs a tank battle on a SurfaceView: a background DrawThread repeats beforeDraw, drawGame and
 * afterDraw about every 50 ms from surface creation until the surface is destroyed. beforeDraw
 * drives a small state machine in gameState and calls the script's start, loop and AI functions
 * through GameActivity.invokeFunction. Script code calls back through the ICreateTank methods
 * (codeTank...) to create tanks, blocks, gamepads and dialogs, to read positions and pad input, or
 * to set state codes that the draw thread picks up on its next cycle. setGameActivity must run
 * before the first global layout, because the layout listener reads game to choose primary or
 * Bluetooth mode and then builds or offers a map. Dialog work is posted to a main-looper Handler
 * so AlertDialogs are built on the UI thread.
 */
package com.sylevia.zlgc.course.tank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.jni.Game;
import com.sylevia.zlgc.ui.GameActivity;
import com.sylevia.zlgc.ui.TankGameDialog;

import java.util.ArrayList;
import java.util.List;

public class TankSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ICreateTank, TankEvent.ITankEvent {

	/**
	 * Function keys passed to GameActivity.invokeFunction: start is sent from gameStart, loop from
	 * gameLoop, and exit from the draw thread once it stops in state 3.
	 */
	private static final String event_game_start = "1";
	private static final String event_game_loop = "2";
	private static final String event_game_exit = "3";
	private static final String event_game_pause = "4";
	private static final String event_game_resume = "5";
	
	/**
	 * Target frame period in milliseconds; a cycle that takes 12 ms sleeps 38 ms, and a cycle of
	 * 50 ms or more does not sleep.
	 */
	private static final int DRAW_INTERVAL = 50;
	private SurfaceHolder mHolder;
	private Context mContext;
	private DrawThread mDrawThread;
	private Sound sound;
	private Music music;
	private Toast toast;
	/**
	 * State codes read by beforeDraw: 0 means no map yet and nothing is drawn, 1 start requested,
	 * 2 running, 3 battle left, 4 pause requested, 5 resume requested, 100 paused.
	 */
	int gameState;

	private GridTankMap tankMap;
	/**
	 * When true, the per-frame updates of the map, cannon shots and battle are skipped while
	 * drawing continues.
	 */
	private boolean frozen;
	private Battle battle;
	private BattleInfo battleInfo;
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Joystick joystickLeft;
	private Joystick joystickRight;
	private GameButton button1;
	private GameButton button2;
	/**
	 * Every tank known by id, including tanks made by codeTankCreateTank that are not yet on the
	 * map until codeTankAddTank places them.
	 */
	private List<Tank> tanks = new ArrayList<Tank>();
	/**
	 * Every script dialog created by id; showDlgs holds those currently requested shown, newest
	 * first.
	 */
	private List<CTDialog> dlgs = new ArrayList<CTDialog>();
	private List<CTDialog> showDlgs = new ArrayList<CTDialog>();
	private AlertDialog dlgSelectMap;
	private RadarView radarView;
	private Handler handler;
	Game game;
	GameActivity gameActivity;
	private int paramBoot;
	private int gameLoopCounter;
	/**
	 * Reused on each frame to carry the loop counter to the script's loop function.
	 */
	private String gameLoopParam[] = new String[1];
	private Rect screen = new Rect();
	BluetoothPanel bluetoothPanel;
	private int downx;
	private int downy;
	/**
	 * True when this device is the primary player; otherwise drawGame shows only the Bluetooth
	 * panel in place of the map.
	 */
	boolean primary;
	/**
	 * Set by onPause and cleared by onResume; while set, the draw thread keeps its timing loop but
	 * does no game work.
	 */
	boolean pause;
	/**
	 * Filled by Joystick.getEvent and indexed by direction minus one in codeTankGetGamePadData.
	 */
	private int gamePadData[] = new int[3];
	/**
	 * Per pad (0 left, 1 right), whether a release has already been reported for direction 1.
	 */
	private int up[] = new int[2];
	TankGameDialog codeTankDialog;
	
	public TankSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context; 
		mHolder = getHolder();
        mHolder.addCallback(this);   
        init(mContext);
	}

	public TankSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context; 
		mHolder = getHolder();
        mHolder.addCallback(this);   
        init(mContext);
	}

	/**
	 * With a TankGameDialog host, the layout listener in init offers the map list instead of
	 * building an empty map at once.
	 */
	public TankSurfaceView(Context context, TankGameDialog dialog){
		super(context);
		this.mContext = context;
		this.codeTankDialog = dialog;
		mHolder = getHolder();
        mHolder.addCallback(this);   
        init(mContext);
	}
	
	
	/**
	 * Post-frame updates run only when a map exists and the game is not frozen; cannon shots are
	 * given the sound and the map to use.
	 */
	final void afterDraw(){
		if(tankMap != null && !frozen){
			long a = System.currentTimeMillis();
			tankMap.afterDraw();
			CannonShotPool.getInstance().afterDraw(sound, tankMap);
			battle.afterDraw();
			long b = System.currentTimeMillis();
		}
	}

	/**
	 * Returns false only in state 0, so nothing is drawn before a map exists. States 1 and 5 fall
	 * through to 2 in the same pass, so the loop and AI run on that frame too; state 4 becomes
	 * 100. In states 100 and 3 the loop and AI are not called, but the map's per-frame update and
	 * drawing still run.
	 */
	final boolean beforeDraw(){
		boolean ret = true;
        if(gameState == 0){
        	ret = false;
        }else{
	        if(gameState == 1){
	        	gameStart();
	        	gameState = 2;
	        }
	        if(gameState == 4){
	        	gamePause();
	        	gameState = 100;
	        }
	        if(gameState == 5){
	        	gameResume();
	        	gameState = 2;
	        }
	        if(gameState == 2){
				long a = System.currentTimeMillis();
	        	gameLoop();
	        	runAI();
				long b = System.currentTimeMillis();
	        }
			if(tankMap != null && !frozen){
				tankMap.beforeDraw();
				CannonShotPool.getInstance().beforeDraw();
				battle.beforeDraw();
			}
        }
		return ret;
	}
	
	/**
	 * Fills the whole view with the colour, reusing the shared Paint and Rect.
	 */
	private void clearScreen(int color, Canvas canvas){
		pt.setColor(color);
		pt.setStyle(Paint.Style.FILL);
		screen.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(screen, pt);
	}
	
	/**
	 * Dismisses the AlertDialog of each dialog in showDlgs directly on the calling thread rather
	 * than through the handler.
	 */
	private void closeAllDialog(){
		int size = showDlgs.size();
		for(int i=0; i<size; i++){
			closeDialog(showDlgs.get(i));
		}
	}
	/**
	 * Acts only on a dialog currently shown. It is removed from showDlgs at once, so a second
	 * close is a no-op, while the dismissal itself is posted to the UI thread.
	 */
	private void closeCTDialog(final CTDialog dialog){
		if(dialog != null && showDlgs.contains(dialog)){
			showDlgs.remove(dialog);
			handler.post(new Runnable(){
				@Override
				public void run() {
					closeDialog(dialog);
				}
			});
		}
	}
	/**
	 * Drops the AlertDialog reference after dismissing it, so a later show builds a new one.
	 */
	final void closeDialog(CTDialog dialog){
		AlertDialog alertDialog = dialog.getAlertDialog();
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
			dialog.setAlertDialog(null);
		}
	}
	
	private void configBattleCondition(GridTankMap map){
		map.configBattleCondition();
	}
	
	/**
	 * A view mode required by the map wins. Otherwise the game's map mode string picks one, with
	 * null meaning north, and an unmatched string leaves the mode unchanged. The viewport is then
	 * sized to this view around the map's view centre.
	 */
	private void configMap(GridTankMap map){
		int viewMode = map.getViewMode();
        if(viewMode == TankMap.map_view_no_required){
            String mapMode = game.getMapMode();
            if(mapMode == null || mapMode.equals(TankMap.map_view_north_string)) map.setViewMode(TankMap.map_view_north);
            else if(mapMode.equals(TankMap.map_view_tank_north_string)) map.setViewMode(TankMap.map_view_tank_north);
            else if(mapMode.equals(TankMap.map_view_lock_string)) map.setViewMode(TankMap.map_view_lock);
        }else{
            map.setViewMode(viewMode);
        }
        map.setViewPort(map.getViewCenterX(), map.getViewCenterY(), this.getWidth(), this.getHeight());
	}
	
	/**
	 * Three 70 by 70 barbettes in a row, 100 apart, starting 150 right of and 150 above the map
	 * centre; on a 4000 by 4000 map they sit at (2150,1850), (2250,1850) and (2350,1850).
	 */
	private void createBarbette(GridTankMap map){
		int x = map.getWidth()/2 + 150;
		int y = map.getHeight()/2 - 150;
		Barbette barbette = new Barbette(1, map.getDestroyAnimationCallback(), x, y, 70, 70);
		barbette.bindMap(map);
		map.addBarbette(barbette);
		barbette = new Barbette(2, map.getDestroyAnimationCallback(), x+100, y, 70, 70);
		barbette.bindMap(map);
		map.addBarbette(barbette);
		barbette = new Barbette(3, map.getDestroyAnimationCallback(), x+200, y, 70, 70);
		barbette.bindMap(map);
		map.addBarbette(barbette);
	}

	/**
	 * Each pad sits 10 pixels inside its side edge, with its centre y at the lesser of three
	 * quarters of the height and height minus radiusOut minus 10. For height 1080, width 1920 and
	 * radiusOut 150, that gives min(810, 920) = 810, with x 160 on the left and 1760 on the right.
	 * A null or unknown type leaves that pad null.
	 */
	private void createJoystick(boolean mock) {
		float joystickY = getHeight() / 2;
		float rightJoystickX = getWidth() - joystickY / 2;
		joystickY = getHeight() - joystickY / 2;
		String type = game.getJoystickLeft();
		if (type != null) {
			int id = game.getJoystickLeftId();
			int radiusOut = game.getJoystickLeftRadiusOut();
			int radiusIn = game.getJoystickLeftRadiusIn();
			float x = radiusOut + 10;
			float y = Math.min(getHeight() * 3 / 4, getHeight() - radiusOut - 10);
			if (type.equals("disc")) {
				joystickLeft = new JoystickOfDisc(id, this, radiusOut, radiusIn, x, y);
			} else if (type.equals("cross")) {
				joystickLeft = new JoystickOfCross(id, this, radiusOut, radiusIn, x, y);
			}
		}

		type = game.getJoystickRight();
		if (type != null) {
			int id = game.getJoystickRightId();
			int radiusOut = game.getJoystickRightRadiusOut();
			int radiusIn = game.getJoystickRightRadiusIn();
			float x = getWidth() - radiusOut - 10;
			float y = Math.min(getHeight() * 3 / 4, getHeight() - radiusOut - 10);
			if (type.equals("disc")) {
				joystickRight = new JoystickOfDisc(id, this, radiusOut, radiusIn, x, y);
			} else if (type.equals("cross")) {
				joystickRight = new JoystickOfCross(id, this, radiusOut, radiusIn, x, y);
			}
		}
	}
	
	/**
	 * Needs joystickLeft built first; createMap calls createJoystick before createToolButton. For
	 * a joystick at y 810 with height 300, y is 810 - 150 - 30 + 75 = 705, at x 65.
	 */
	private void createLeftButton(){
		if(joystickLeft != null){
			float radius = 60;
			float x = radius + 5;
			float prevJoystickDist = 75;
			float y = joystickLeft.getY() - joystickLeft.getHeight()/2.0f - radius/2 + prevJoystickDist;
			button1 = new GameButton(this, 1, x, y, radius);
		}
	}
	
	/**
	 * The tank is placed at the view centre, which is read before the tank-north viewport shift.
	 * The map's required type wins; otherwise the game string picks it, with null or "chaffee"
	 * giving 0, "t34" 1 and "tiger" 2, and any other string leaving the no-required value. The
	 * tank gets id 1 and standpoint 1, and becomes the map's player tank.
	 */
	private Tank createMainPlayerTank(GridTankMap map){
		int x = (int) map.getViewCenterX();
		int y = (int) map.getViewCenterY();
		if(map.getViewMode() == TankMap.map_view_tank_north){
			map.moveViewPortBy(0, -getHeight()/4);
		}
		int type = map.getRequiredPlayerTankType();
		if(type == Tank.tank_type_no_required){
			String value = game.getTankType();
			if(value == null || value.equals("chaffee")) type = 0;
			else if(value.equals("t34")) type = 1;
			else if(value.equals("tiger")) type = 2;
		}
		Tank tank = new Tank(type, map.getDestroyAnimationCallback(), x, y, 90);
		tank.setId(1);
		tank.setTankEventSender(this);
		tank.showInfo(true, true);
		tank.bindMap(map);
		tank.setStandpoint(1);
		map.addTank(tank);
		map.setToPlayerTank(tank);
		return tank;
	}
	
	/**
	 * A null map is replaced by a generated one, and barbettes are added only when it is not
	 * empty. gameState is set to 1 last, so the draw thread starts the game only after the map,
	 * player, controls and BattleInfo exist.
	 */
	final void createMap(GridTankMap map, boolean empty){
		tankMap = map;
		if(tankMap == null){
			tankMap = createRandomMap(empty);
			if(!empty) createBarbette(tankMap);
		}
		if(!game.getSoundClose()) tankMap.setSound(sound);
   		battle.setMapId(tankMap.getId());
		configMap(tankMap);
		// The player tank comes before the battle conditions, which capture it.
		Tank player = createMainPlayerTank(tankMap);
		tanks.add(player);
		game.addCodeTank(player);
		configBattleCondition(tankMap);
		createJoystick(false);
		createToolButton();
		battleInfo = new BattleInfo(getWidth(), getHeight());
		battleInfo.bindMap(tankMap);
		if(music != null && !game.getMusicClose()) music.playBackground();
		gameState = 1;
	}
	
	/**
	 * Second player tank with id 2 and standpoint 2, placed 150 left of and 150 above the map
	 * centre.
	 */
	private Tank createOtherPlayerTank(GridTankMap map, int tankType){
		int x = map.getWidth()/2 - 150;
		int y = map.getHeight()/2 - 150;
		Tank tank = new Tank(tankType, map.getDestroyAnimationCallback(), x, y, 90);
		tank.setId(2);
		tank.showInfo(true, true);
		tank.bindMap(map);
		tank.setStandpoint(2);
		map.addTank(tank);
		return tank;
	}
	
	/**
	 * Map id 1, 4000 by 4000; when empty is true, no blocks are generated.
	 */
	private GridTankMap createRandomMap(boolean empty){
		GridTankMap map = new GridTankMap(1, 4000, 4000, 50, 50);
		if(!empty){
			map.createRandomSquareBlocks();
		}
		return map;
	}
	
	private void createRightButton(){
		if(joystickRight != null){
			float radius = 60;
			float x = getWidth() - radius - 5;
			float prevJoystickDist = 75;
			float y = joystickRight.getY() - joystickRight.getHeight()/2.0f - radius/2 + prevJoystickDist;
			button2 = new GameButton(this, 2, x, y, radius);
		}
	}
	
	/**
	 * Robot tank with id 3 and type 2 on the opponent side; the AI routine uid set here makes
	 * runAI invoke that routine on each running frame.
	 */
	private Tank createRobotTank(GridTankMap map){
		int x = map.getWidth()/2 + 150;
		int y = map.getHeight()/2 - 150;
		Tank tank = new Tank(2, map.getDestroyAnimationCallback(), x, y, 90);
		tank.setId(3);
		tank.showInfo(true, true);
		tank.bindMap(map);
		tank.setStandpoint(2);
		map.addTank(tank);
		tank.setAIRoutineUid("170417204544584624313336");
		return tank;
	}

	/**
	 * Tool button code 1 builds the left button and code 2 the right; other codes are ignored.
	 */
	private void createToolButton(){
		List<Integer> buttons = game.getToolButtons();
		for(int i=0; i<buttons.size(); i++){
			int type = buttons.get(i);
			if(type == 1){
				createLeftButton();
				continue;
			}
			if(type == 2){
				createRightButton();
				continue;
			}
		}
	}
	
	/**
	 * The canvas is locked under the holder's monitor. A drawing exception is only printed, and
	 * the finally block still posts the canvas so the surface is not left locked.
	 */
	final void drawGame(){
		Canvas canvas = null;
		try {
			synchronized (mHolder) {
				canvas = this.mHolder.lockCanvas();
				if (canvas != null) {
					drawGame(canvas);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
	        if(mHolder != null && canvas != null){
	        	mHolder.unlockCanvasAndPost(canvas);
	        }
		}
	}

	/**
	 * The map, shots and collide effects are drawn inside the optional rotation, while HUD items
	 * such as energy, radar, battle info, log, pads and buttons are drawn unrotated on top.
	 * Joystick logic() runs once per frame after the pads are drawn.
	 */
	private void drawGame(Canvas canvas){
		clearScreen(Color.DKGRAY, canvas);
		if(!primary){
			bluetoothPanel.draw(canvas);
		}else if(tankMap != null){
			Tank tank = tankMap.getPlayerTank();
			boolean viewTank = tankMap.getViewMode() == TankMap.map_view_tank_north;
			if(viewTank && tank != null){
				// rotate the scene around the player tank so it always faces up
				float arc = tank.getHeading() - tank.getOriginHeading();
				float x = tank.getViewX();
				float y = tank.getViewY();
				canvas.save();
				canvas.rotate(arc, x, y);
			}
			tankMap.draw(canvas);
			CannonShotPool.getInstance().draw(canvas, tankMap);
			CollideEffect.getInstance().draw(canvas, tankMap);
			if(viewTank && tank != null){
				canvas.restore();
			}
			if(tank != null){
				if(tankMap.getViewMode() == TankMap.map_view_tank_north){
					tank.drawTankEnergy(canvas);
					tank.drawTankCooling(canvas);
				}
			}
			if(radarView != null){
				radarView.draw(canvas);
			}
			if(battleInfo != null){
				battleInfo.draw(canvas);
			}
			if(tank != null){
				tank.drawLog(canvas);
			}
		}
		if(joystickLeft != null){
			joystickLeft.draw(canvas);
		}
		if(joystickRight != null){
			joystickRight.draw(canvas);
		}
		if(joystickLeft != null) joystickLeft.logic();
		if(joystickRight != null) joystickRight.logic();
		if(button1 != null){
			button1.draw(canvas);
		}
		if(button2 != null){
			button2.draw(canvas);
		}
	}
	
	/**
	 * Linear search returning the first dialog with the id, or null.
	 */
	private CTDialog findCTDialog(int id){
		int size = dlgs.size();
		for(int i=0; i<size; i++){
			if(dlgs.get(i).getId() == id){
				return dlgs.get(i);
			}
		}
		return null;
	}
	/**
	 * Linear search over tanks returning the first match, or null.
	 */
	private Tank findTank(int id){
		int size = tanks.size();
		for(int i=0; i<size; i++){
			if(tanks.get(i).getId() == id){
				return tanks.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Returns the most recently shown dialog, since showCTDialog inserts at index 0.
	 */
	private CTDialog findTopShowCTDialog(){
		return showDlgs.size() > 0 ? showDlgs.get(0) : null;
	}
	
	final void gameExit(){
		gameActivity.invokeFunction(event_game_exit, null, false);
	}
	
	/**
	 * Sends the counter and then increments it, so the first loop after gameStart (which sets it
	 * to 1) receives "1".
	 */
	private void gameLoop(){
		gameLoopParam[0] = String.valueOf(gameLoopCounter);
		if(gameActivity != null) gameActivity.invokeFunction(event_game_loop, gameLoopParam, false);
		gameLoopCounter++;
	}
	
	private void gamePause(){
		
	}
	
	private void gameResume(){
		
	}
	
	/**
	 * Passes the map id as the start function's single string argument.
	 */
	private void gameStart(){
		String param[] = {String.valueOf(tankMap.getId())};
		if(gameActivity != null) gameActivity.invokeFunction(event_game_start, param, false);
		gameLoopCounter = 1;
	}
	
	/**
	 * When a control event is not accepted (a dispatch result other than 1), any earlier toast is
	 * cancelled and a new one shows the event text followed by the banned message.
	 */
	private void handleEvent(TankEvent event, boolean postEvent){
		if(gameActivity != null){
		int ret = gameActivity.dispatchTankEvent(event, postEvent);
			if(event.isControl() && ret != 1){
				if(toast != null){
					toast.cancel();
				}
				toast = Toast.makeText(gameActivity, event.toString(gameActivity)+gameActivity.getString(R.string.banned), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	/**
	 * The handler is bound to the main looper, so posted dialog work runs on the UI thread. The
	 * layout listener removes itself on the first call, so setup runs once, after the view has a
	 * size that the joystick and BattleInfo placement rely on.
	 */
	private void init(Context context){
		handler = new Handler(Looper.getMainLooper());
		battle = new Battle(null, handler);
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				TankSurfaceView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				String player = game.getPlayer();
				if(player != null && !player.equals("primary")){
					primary = false;
					bluetoothPanel = new BluetoothPanel(gameActivity, TankSurfaceView.this.getWidth(), TankSurfaceView.this.getHeight());
				}else{
					primary = true;
					bluetoothPanel = null;
				}
				// Without a dialog host (the remote's layout) an empty map is made at once.
				if(codeTankDialog != null) showMapListDlg(); else createMap(null, true);
			}
	    });
	}

	
	/**
	 * Runs after the draw thread has been joined; it drops pending posted dialog work and releases
	 * the shot, effect and block singletons.
	 */
	private void onDestroy(){
		handler.removeCallbacksAndMessages(null);
		CannonShotPool.freeInstance();
		CollideEffect.freeInstance();
		SquareBlockGroup.freeInstance();
	}
	
	/**
	 * The first function parameter of each AI object is a numeric string bumped once per running
	 * frame, e.g. "41" becomes "42", even for objects without a routine uid. A non-numeric value
	 * makes Integer.valueOf throw on the draw thread.
	 */
	private void runAI(){
		List<IAI> list = tankMap.getAIObject();
		int size = list.size();
		for(int i=0; i<size; i++){
			IAI ai = list.get(i);
			String uid = ai.getAIRoutineUid();
			String param[] = ai.getAIFunctionParam();
			int t = Integer.valueOf(param[0]) + 1;
			param[0] = t+"";
			if(uid != null){
				runAIRoutine(uid, param);
				continue;
			}
		}
	}
	
	private void runAIRoutine(String uid, String param[]){
		gameActivity.invokeFunction(uid, param, true);
	}

	/**
	 * A dialog already shown is ignored; otherwise its state is reset and it is put first in
	 * showDlgs before the AlertDialog is built on the UI thread.
	 */
	private void showCTDialog(final CTDialog dialog){
		if(dialog != null && !showDlgs.contains(dialog)){
			dialog.reset();
			showDlgs.add(0, dialog);
			handler.post(new Runnable(){
				@Override
				public void run(){
					showDialog(dialog);
				}
			});
		}
	}
	
	/**
	 * One button maps to negative, two to negative and positive, and three or more to negative,
	 * neutral and positive, with buttons past the third not shown. A click sets that button's
	 * state to 1, which the script reads through codeTankDlgGetButtonState. The dialog cannot be
	 * cancelled with back.
	 */
	final void showDialog(CTDialog dialog){
		AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
		builder.setCancelable(false);
		builder.setTitle(gameActivity.getString(R.string.sysprompt))
		.setMessage(dialog.getContent());
		List<CTDialog.CTButton> buttons = dialog.getButtons();
		if(buttons.size() == 1){
			final CTDialog.CTButton button = buttons.get(0);
			builder.setNegativeButton(button.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button.state = 1;
				}
			});
		}else if(buttons.size() == 2){
			final CTDialog.CTButton button = buttons.get(0);
			builder.setNegativeButton(button.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button.state = 1;
				}
			});
			final CTDialog.CTButton button1 = buttons.get(1);
			builder.setPositiveButton(button1.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button1.state = 1;
				}
			});
		}else if(buttons.size() >= 3){
			final CTDialog.CTButton button = buttons.get(0);
			builder.setNegativeButton(button.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button.state = 1;
				}
			});
			final CTDialog.CTButton button1 = buttons.get(1);
			builder.setNeutralButton(button1.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button1.state = 1;
				}
			});
			final CTDialog.CTButton button2 = buttons.get(2);
			builder.setPositiveButton(button2.title,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					button2.state = 1;
				}
			});
		}
		AlertDialog alertDialog = builder.create();
		dialog.setAlertDialog(alertDialog);
		alertDialog.show();
	}

	/**
	 * Item 0 builds an empty map, item 1 a random map, and later items are map files. With three
	 * files there are five items, and choosing item 3 loads the second file. A file that fails to
	 * load shows a toast and leaves no map. Both the exit button and a cancel, including one from
	 * onBackground, end the game through the host dialog.
	 */
	final void showMapListDlg(){
		List<String> mapFiles = GridTankMapEditor.collectMapFile();
		int total = mapFiles != null ? mapFiles.size() : 0;
		total += 2;
		final String items[] = new String[total];
		items[0] = getContext().getString(R.string.selectMapByEmpty);
		items[1] = getContext().getString(R.string.selectMapByRandom);
		if(mapFiles != null){
			for(int i=0; i<mapFiles.size(); i++){
				items[i+2] = mapFiles.get(i);
			}
		}
		dlgSelectMap = new AlertDialog.Builder(gameActivity)
		.setTitle(gameActivity.getString(R.string.selectTheMap))
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					createMap(null, true);
				}else if(which == 1){
					createMap(null, false);
				}else{
					String name = items[which];
					if(!TextUtils.isEmpty(name)){
						GridTankMap map = GridTankMapEditor.loadMap(name);
						if(map != null){
							createMap(map, false);
						}else{
							Toast.makeText(getContext(),gameActivity.getString(R.string.illegalMap)+"\n"+name,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}).setPositiveButton(gameActivity.getString(R.string.exitgame),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which){
				codeTankDialog.exitGame();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				codeTankDialog.exitGame();
			}
		}).show();
	}
	
	/**
	 * Script cells are one-based and the map is zero-based, hence x-1 and y-1. Types 1 to 3 are
	 * bunkers, 4 steel and 5 to 6 packs. Returns -1 without a map, 0 when the block was added and
	 * -2 when addSquareBlock refuses it.
	 */
	@Override
	public int codeTankAddBlockByType(int type, int x, int y) {
		if(tankMap == null) return -1;
		SquareBlock block = null;
		switch(type){
		case 1:
			block = tankMap.createBunker(1);
			break;
		case 2:
			block = tankMap.createBunker(2);
			break;
		case 3:
			block = tankMap.createBunker(3);
			break;
		case 4:
			block = tankMap.createBunker(Bunker.bunker_type_steel);
			break;
		case 5:
			block = tankMap.createPack(1);
			break;
		case 6:
			block = tankMap.createPack(2);
			break;
		}
		return tankMap.addSquareBlock(block, x-1, y-1) ? 0 : -2;
	}
	
	/**
	 * The tank must already exist through codeTankCreateTank. It is placed and then blocks are
	 * cleared in a square of side twice its bound radius; radius 40 at (500,300) clears
	 * Rect(460,260,540,340).
	 */
	@Override
	public void codeTankAddTank(int id, float x, float y) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank != null){
			tank.setXY(x, y);
			tankMap.addTank(tank);
			game.addCodeTank(tank);
			float radius = tank.getBigBoundRadius();
			Rect rect = new Rect((int)(x-radius),(int)(y-radius),(int)(x+radius),(int)(y+radius));
			tankMap.clearSquareBlock(rect);
		}
	}

	@Override
	public void codeTankBar(int id, String name, String value) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank != null){
			if(name.equals(Tank.energy_bar)) tank.showEnergyBar(value.equals("show"));
			else if(name.equals(Tank.cooling_bar)) tank.showCoolingBar(value.equals("show"));
		}
	}
	/**
	 * Pads sit in the bottom corner of the chosen side and replace any pad already there. An
	 * unknown type or direction assigns nothing.
	 */
	@Override
	public void codeTankCreateGamePad(String direction, String gamePadType, int id, int radiusOut, int radiusIn) {
		if(tankMap == null) return;
		float x = 0;
		float y = 0;
		if(direction.equals("left")){
			x = radiusOut + 10;
			y = getHeight() - radiusOut - 10;
		}else if(direction.equals("right")){
			x = getWidth() - radiusOut - 10;
			y = getHeight() - radiusOut - 10;
		}
		Joystick joystick = null;
		if(gamePadType.equals("disc")){
			joystick = new JoystickOfDisc(id, this, radiusOut, radiusIn, x, y);
			if(direction.equals("left")){
				joystickLeft = joystick;
			}else if(direction.equals("right")){
				joystickRight = joystick;
			}
		}else if(gamePadType.equals("cross")){
			joystick = new JoystickOfCross(id, this, radiusOut, radiusIn, x, y);
			if(direction.equals("left")){
				joystickLeft = joystick;
			}else if(direction.equals("right")){
				joystickRight = joystick;
			}
		}
	}
	
	/**
	 * Creates a tank only for an unused id; it starts at (0,0) with standpoint 1 and stays off the
	 * map until codeTankAddTank.
	 */
	@Override
	public void codeTankCreateTank(int type, int id) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank == null){
			tank = new Tank(type, tankMap.getDestroyAnimationCallback(), 0, 0, 90);
			tank.setId(id);
			tank.setTankEventSender(this);
			tank.bindMap(tankMap);
			tank.setStandpoint(1);
			tanks.add(tank);
		}
	}

	/**
	 * Like the other dialog calls, returns 0 on success and 1 when no dialog has the id.
	 */
	@Override
	public int codeTankDlgAddButton(int id, int buttonId, String title) {
		CTDialog dialog = findCTDialog(id);
		if(dialog != null){
			dialog.addButton(buttonId, title);
			return 0;
		}
		return 1;
	}

	@Override
	public int codeTankDlgClose(int id) {
		CTDialog dialog = findCTDialog(id);
		if(dialog != null){
			closeCTDialog(dialog);
			return 0;
		}
		return 1;
	}

	/**
	 * Here 1 means a dialog with this id already exists.
	 */
	@Override
	public int codeTankDlgCreate(int id) {
		CTDialog dialog = findCTDialog(id);
		if(dialog == null){
			dlgs.add(new CTDialog(id, getWidth(), getHeight()));
			return 0;
		}
		return 1;
	}

	/**
	 * An unknown dialog reports 0.
	 */
	@Override
	public int codeTankDlgGetButtonState(int id, int buttonId) {
		CTDialog dialog = findCTDialog(id);
		return dialog != null ? dialog.getButtonState(buttonId) : 0;
	}

	@Override
	public int codeTankDlgSetButtonTitle(int id, int buttonId, String title) {
		CTDialog dialog = findCTDialog(id);
		if(dialog != null){
			dialog.setButtonTitle(buttonId, title);
			return 0;
		}
		return 1;
	}

	@Override
	public int codeTankDlgSetContent(int id, String content) {
		CTDialog dialog = findCTDialog(id);
		if(dialog != null){
			dialog.setContent(content);
			return 0;
		}
		return 1;
	}

	@Override
	public int codeTankDlgShow(int id) {
		CTDialog dialog = findCTDialog(id);
		if(dialog != null){
			showCTDialog(dialog);
			return 0;
		}
		return 1;
	}

	@Override
	public void codeTankDoBattle(String command) {
		if(tankMap == null) return;
		if(command.equals("start")){
			
		}
	}
	
	/**
	 * Hands the result to the activity's state change with code 1 and returns 0.
	 */
	@Override
	public int codeTankExit(int result) {
		gameActivity.scheduleStateChange(1, result);
		return 0;
	}

	/**
	 * Reverses the codeTankAddBlockByType mapping, so a steel bunker reads 4 and pack type 2 reads
	 * 6. Bunker or pack types outside it are returned as they are, and an empty cell or a missing
	 * map gives 0.
	 */
	@Override
	public int codeTankGetBlockType(int x, int y) {
		if(tankMap == null) return 0;
		SquareBlock block = tankMap.getSquareBlock(x-1, y-1);
		if(block != null){
			if(block instanceof Bunker){
				int type = block.getType();
				if(type == 1){
					return 1;
				}else if(type == 2){
					return 2;
				}else if(type == 3){
					return 3;
				}else if(type == Bunker.bunker_type_steel){
					return 4;
				}
				return type;
			}
			if(block instanceof Pack){
				int type = block.getType();
				if(type == 1){
					return 5;
				}else if(type == 2){
					return 6;
				}
				return type;
			}
		}
		return 0;
	}

	/**
	 * direction 1 to 3 selects gamePadData[direction-1]. For direction 1, values 1 and 2 both read
	 * as 1 and re-arm the release flag, and 3 is reported once: raw readings 1, 2, 3, 3 return 1,
	 * 1, 3, 0. An unknown pad id gives 0.
	 */
	@Override
	public int codeTankGetGamePadData(int pad, int direction) {
		if(tankMap == null) return 0;
		int idx = -1;
		if(joystickLeft != null && joystickLeft.id == pad){
			joystickLeft.getEvent(gamePadData);
			idx = 0;
		}else if(joystickRight != null && joystickRight.id == pad){
			joystickRight.getEvent(gamePadData);
			idx = 1;
		}
		if(idx > -1){
			int val = gamePadData[direction - 1];
			if(direction == 1){
				if(val == 1 || val == 2){
					up[idx] = 0;
					val = 1;
				}else if(val == 3){
					// report a release only once until the pad is pressed again
					if(up[idx] == 0){
						up[idx] = 1;
					}else{
						val = 0;
					}
				}
			}
			return val;
		}
		return 0;
	}
	
	@Override
	public int codeTankGetRemainEnergy(int id) {
		if(tankMap == null) return 0;
		Tank tank = findTank(id);
		if(tank != null) return tank.getEnergy();
		return 0;
	}
	
	/**
	 * dim 1 is the width and dim 2 the height; anything else gives 0.
	 */
	@Override
	public int codeTankGetSize(String type, int dim) {
		if(tankMap == null) return 0;
		if(type.equals("map")){
			if(dim == 1) return tankMap.getWidth();
			else if(dim == 2) return tankMap.getHeight();
		}else if(type.equals("view")){
			if(dim == 1) return tankMap.getViewWidth();
			else if(dim == 2) return tankMap.getViewHeight();
		}
		return 0;
	}
	
	@Override
	public int codeTankGetStartParam() {
		return paramBoot;
	}
	
	/**
	 * dim 1 is x and dim 2 is y; an unknown tank or dim gives 0.
	 */
	@Override
	public float codeTankGetTankCoord(int id, int dim) {
		if(tankMap == null) return 0;
		Tank tank = findTank(id);
		if(tank != null){
			if(dim == 1) return tank.getX();
			if(dim == 2) return tank.getY();
		}
		return 0;
	}

	@Override
	public int codeTankGetTankValue(int id, String name) {
		if(tankMap == null) return 0;
		Tank tank = findTank(id);
		if(tank != null){
			if(name.equals("energy")) return tank.getEnergy();
			if(name.equals("points")) return tank.getPoints();
		}
		return 0;
	}
	
	@Override
	public void codeTankMoveViewPortTo(float x, float y) {
		if(tankMap == null) return;
		tankMap.moveViewPortTo(x, y);
	}

	/**
	 * Only requests the pause; beforeDraw carries it out on the next frame.
	 */
	@Override
	public int codeTankPause() {
		gameState = 4;
		return 0;
	}
	
	@Override
	public void codeTankResetTank(int id, float x, float y) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank != null){
			tank.reset();
			tank.setXY(x, y);
		}
	}

	@Override
	public int codeTankResume() {
		gameState = 5;
		return 0;
	}
	
	@Override
	public void codeTankSelectColor(int id, String color) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank != null){
			tank.setSkin(color);
		}
	}

	/**
	 * Only the value 1 freezes; any other value unfreezes.
	 */
	@Override
	public int codeTankSetFrozen(int frozen) {
		this.frozen = frozen == 1;
		return 0;
	}

	/**
	 * A new RadarView tracking the new player tank replaces any earlier one.
	 */
	@Override
	public void codeTankSetToPlayerTank(int id) {
		if(tankMap == null) return;
		Tank tank = findTank(id);
		if(tank != null){
			tankMap.setToPlayerTank(tank);
			radarView = new RadarView(tankMap.getPlayerTank(), tankMap, getWidth(), getHeight());
		}
	}
	
	/**
	 * State 3 stops the script loop and makes the draw thread call gameExit when it ends.
	 */
	public void leaveBattle(){
		if(battle != null) battle.battleLeave();
		game.clearTanks();
		game.setCreateTankInterface(null);
		gameState = 3;
		closeAllDialog();
	}
	
	public boolean mapSelected(){
		return tankMap != null;
	}
	
	public void onBTStatus(int status, String log){
		if(bluetoothPanel != null){
			bluetoothPanel.onBTStatus(status, log);
		}
	}
	
	/**
	 * Cancelling the map list triggers its cancel listener, which exits the game.
	 */
	public void onBackground(){
		if(dlgSelectMap != null && dlgSelectMap.isShowing()){
			dlgSelectMap.cancel();
		}
	}
	
	public void onPause(){
		this.pause = true;
	}
	
	public void onResume(){
		this.pause = false;
	}
	
	/**
	 * Events with more than two pointers are consumed and ignored. On a down, each pointer is
	 * offered in order to the Bluetooth connect button, button1, button2, then a joystick that
	 * does not yet own a pointer. The joystick records the pointer id so later moves and ups are
	 * matched by id rather than index. An up releases at most one joystick per event, checking the
	 * left first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int number = event.getPointerCount();
		if (number > 2){ //最多支持两个摇杆
			return true;
		}
		boolean ret = true;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN
			|| action == MotionEvent.ACTION_POINTER_DOWN
			|| action == MotionEvent.ACTION_POINTER_2_DOWN){
			downx = (int) event.getX();
			downy = (int) event.getY();
			for(int i=0; i<number; i++){
				float x = event.getX(i);
				float y = event.getY(i);
				if(bluetoothPanel != null && bluetoothPanel.inConnectButton(x, y)){
					bluetoothPanel.onDown();
					continue;
				}
				if(button1 != null && button1.inMe(x, y)){
					button1.onDown();
					continue;
				}
				if(button2 != null && button2.inMe(x, y)){
					button2.onDown();
					continue;
				}
				if (joystickLeft != null && !joystickLeft.existId() && joystickLeft.inMe(x, y)) {
					int id = event.getPointerId(i);
					joystickLeft.setPointerId(id);
					joystickLeft.onDown(x, y);
					continue;
				}
				if (joystickRight != null && !joystickRight.existId() && joystickRight.inMe(x, y)) {
					int id = event.getPointerId(i);
					joystickRight.setPointerId(id);
					joystickRight.onDown(x, y);
					continue;
				}
			}
		}else if(action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_POINTER_2_UP){
			boolean leftReleased = false;
			if (joystickLeft != null && joystickLeft.existId()) {
				int index = event.getActionIndex();
				if (index == event.findPointerIndex(joystickLeft.getPointerId())) {
					joystickLeft.clearPointerId();
					float x = event.getX(index);
					float y = event.getY(index);
					joystickLeft.onUp(x, y);
					leftReleased = true;
				}
			}
			if (!leftReleased && joystickRight != null && joystickRight.existId()) {
				int index = event.getActionIndex();
				if (index == event.findPointerIndex(joystickRight.getPointerId())) {
					joystickRight.clearPointerId();
					float x = event.getX(index);
					float y = event.getY(index);
					joystickRight.onUp(x, y);
				}
			}
		}else if (action == MotionEvent.ACTION_MOVE){
			// Moves that leave a pad's area are not passed to it.
			if (joystickLeft != null && joystickLeft.existId()) {
				int findex = event.findPointerIndex(joystickLeft.getPointerId());
				if (findex > -1) {
					float x = event.getX(findex);
					float y = event.getY(findex);
					if (joystickLeft.inMe(x, y)) {
						joystickLeft.onMove(x, y);
					}
				}
			}
			if (joystickRight != null && joystickRight.existId()) {
				int findex = event.findPointerIndex(joystickRight.getPointerId());
				if (findex > -1) {
					float x = event.getX(findex);
					float y = event.getY(findex);
					if (joystickRight.inMe(x, y)) {
						joystickRight.onMove(x, y);
					}
				}
			}
		}
		return ret;
	}
	
	public void pauseBattle(){
		gameState = 4;
	}
	@Override
	public void postEvent(TankEvent event){
		handleEvent(event, true);
	}
	public void resumeBattle(){
		gameState = 5;
	}
	public boolean sendBTData(byte data[]){
		return gameActivity.sendBluetoothBytes(data);
	}
	
	@Override
	public void sendEvent(TankEvent event){
		handleEvent(event, false);
	}
	public void setMusic(Music music){
		this.music = music;
	}
	
	/**
	 * Clears the game's tanks and registers this view as the create-tank interface; game is needed
	 * by the layout listener set up in init.
	 */
	public void setGameActivity(GameActivity gameActivity, Game game, int param){
		this.gameActivity = gameActivity;
		this.game = game;
		this.paramBoot = param;
		game.clearTanks();
		game.setCreateTankInterface(this);
	}
	
	public void setSound(Sound sound){
		this.sound = sound;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
        Log.i("game", "surfaceChanged");
	}

	/**
	 * At most one draw thread runs; a repeated create does not start another.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        Log.i("game", "surfaceCreated");
        if(mDrawThread == null){
        	mDrawThread = new DrawThread();
        	mDrawThread.start();
        }

	}

	/**
	 * stopThread blocks until the thread has finished its last cycle, and only then are the
	 * singletons freed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("game", "surfaceDestroyed");
        if(mDrawThread != null){
        	mDrawThread.stopThread();
        	mDrawThread = null;
        	onDestroy();
        }
	}

	/**
	 * The loop ends only when isRunning is cleared by stopThread; a paused cycle still sleeps the
	 * full interval.
	 */
	private class DrawThread extends Thread{
		public volatile boolean isRunning = false;
		public DrawThread(){
			super();
			isRunning = true;
		}
		@Override
		public void run() {
			while(isRunning){
				long time = System.currentTimeMillis();
				if(!pause){
					boolean draw = beforeDraw();
					if(draw){
						drawGame();
						afterDraw();
					}
				}
				time = System.currentTimeMillis() - time;
				try {
					if(time < DRAW_INTERVAL) Thread.sleep(DRAW_INTERVAL - time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Runs on this thread after the loop ends, so the exit callback is sent only when the
			// battle was left.
			if(gameState == 3){
				gameExit();
			}
		}

		/**
		 * The join is attempted once; an interruption is printed and the wait is not retried.
		 */
		public void stopThread(){
			isRunning = false;
			boolean retry = true;
			while(retry){
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retry = false;
			}
		}
	}
	
}
