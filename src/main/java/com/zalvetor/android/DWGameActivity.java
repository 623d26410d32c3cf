/*
 * Main game activity. onCreate sets up a fullscreen landscape window, picks a render size, design
 * size and mode from the display, and stacks the game view and bottom bar in the root layout. It
 * then hands itself to the GameActivity singleton, starts it, and collects telephony identifiers
 * with "0" placeholders. Finally it starts the SDK hooks and a screen observer and restores the
 * saved level. Lifecycle callbacks forward to GameActivity and SdkHelper, and key events go to the
 * current ConfigInitializer. The static ctx and GameActivity's stored activity both point at the
 * most recently created instance.
 */
package com.zalvetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvetor.android.engine.input.BottomBar;
import com.zalvetor.android.engine.input.ConfigInitializer;
import com.zalvetor.android.data.ActorConstants;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.graphics.ScreenBuffer;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;

/**
 * 游戏主Activity
 * 
 */
public class DWGameActivity extends Activity {
	/**
	 * Assigned in onCreate and overwritten by each new instance; nothing here clears it.
	 */
	static public DWGameActivity ctx=null;
	public Handler handler;	
	protected GameSurfaceView gameView;
	protected BottomBar bottomBar;
	protected GameLayout rootLayout;
	public String deviceId;//设备唯一标示ID号
	public String phoneNumber;//得到用户手机号码   
	public String subscriberId;//得到SIM卡IMSI  
	public String model;
	public byte phoneType;
	
	/**
	 * Created in onCreate and stopped in onDestroy, so onDestroy assumes onCreate got that far.
	 */
	private ScreenObserver mScreenObserver;
	String TAG = "ScreenObserverActivity";
	
	public final GameSurfaceView getGameView(){
		return this.gameView;
	}

	/**
	 * 设置应用的亮度
	 * @param brightness
	 */
	public final void setScreenBrightness(float brightness)
	{
		// The value ranges from 0 to 1 and affects this window only; a negative value means follow
		// the system preference.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		this.getWindow().setAttributes(lp);
	}
	
	public final BottomBar getBottomBar() {
		return bottomBar;
	}
	
	public final GameLayout getRootLayout()
	{
		return rootLayout;
	}
	
	/**
	 * 获取全局的应用上下文对象{@link Context}
	 * @return
	 */
	public final Context getAppContext()
	{
		return this.getApplicationContext();
	}
	
	/**
	 * Saved under "game_show" in the preferences of GameActivity's activity; onCreate reads it back
	 * into ActorConstants.defaultLevel.
	 */
	public static void saveGameShow(int gLevel) {
    	// commit writes synchronously, so a later onCreate reads the new value; mode 0 keeps the
    	// file private to the app.
    	SharedPreferences s = GameActivity.getInstance().getActivity().getPreferences(0);
    	SharedPreferences.Editor e = s.edit();
    	e.putInt("game_show", gLevel);
    	e.commit();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkHelper.resumeGame();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//退出提示
	@Override
	public void onBackPressed() {
		boolean flag = SdkHelper.flag;
		new AlertDialog.Builder(this)
	    .setTitle("提示")
	    .setIcon(null) 
	    .setMessage("您确定要退出游戏吗？")
	    .setPositiveButton("确定",new ExitConfirmListener(this))
	    .setNegativeButton("取消", new CancelClickListener(this))
	    .create()
	    .show();
		// show() does not block, so this runs as soon as the dialog appears, before the user
		// chooses a button.
		if (GameActivity.getInstance().getState() != 0) {
			LoginScreen ls = new LoginScreen();
			ls.payload = null;
			ls.extra = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Util.reset comes first here, as in every lifecycle callback of this class except
		// onActivityResult.
		Util.reset();
		super.onConfigurationChanged(newConfig);
		SdkHelper.onConfigurationChanged();
	}
	
	/** 游戏创建开始 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Util.reset();
        super.onCreate(savedInstanceState);
        ctx = this;
        this.getWindow().setSoftInputMode( 
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
              
        // Removing the title must happen before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//隐藏标题栏
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	      	      WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//保持屏幕常亮
        this.setScreenBrightness(0.25f);	//设置屏幕的亮度
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	//屏幕横向
        
        DisplayMetrics displaysMetrics=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        Display display=getWindowManager().getDefaultDisplay();
        
        final int DEFAULT_WIDTH = 800;
        final int DEFAULT_HEIGHT = 480;
        GameActivity.screenWidth = DEFAULT_WIDTH;
        GameActivity.screenHeight = DEFAULT_HEIGHT;
        int w=displaysMetrics.widthPixels;
        int h=displaysMetrics.heightPixels;
        // In the natural rotations a portrait reading is swapped, e.g. 720x1280 at ROTATION_0
        // gives w=1280, h=720; at 90 or 270 the values stay as reported.
        if(display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180){
        	if (displaysMetrics.widthPixels < displaysMetrics.heightPixels) {
        		w = displaysMetrics.heightPixels;
            	h = displaysMetrics.widthPixels;
        	}
        }
        // 分辨率大于1280*720的，强制使用1280*720分辨率
        if(w>1280 && h>720){
        	GameActivity.screenWidth = 1280;
            GameActivity.screenHeight = 720;
            ControlManager.designWidth = 1280;
            ControlManager.designHeight = 720;
            GameActivity.modeByte = 2;
        }else if(w>1024 && w<=1280){
        	GameActivity.screenWidth = w;
            GameActivity.screenHeight = h;
            ControlManager.designWidth = GameActivity.screenWidth;
            ControlManager.designHeight = GameActivity.screenHeight;
            GameActivity.modeByte = 2;
        }else if(w>854 && w<=1024){
        	GameActivity.screenWidth = 960;
            GameActivity.screenHeight = 540;
            ControlManager.designWidth = 800;
            ControlManager.designHeight = 480;
            GameActivity.modeByte = 1;
        }else if(w<800){
        	GameActivity.screenWidth = DEFAULT_WIDTH;
	        GameActivity.screenHeight = DEFAULT_HEIGHT;
            ControlManager.designWidth = 800;
            ControlManager.designHeight = 480;
            GameActivity.modeByte = 1;
        }else{
        	GameActivity.screenWidth = w;
            GameActivity.screenHeight = h;
            ControlManager.designWidth = GameActivity.screenWidth;
            ControlManager.designHeight = GameActivity.screenHeight;
            GameActivity.modeByte = 1;
        }
        // The buffer gets the measured w and h, not the screenWidth and screenHeight chosen above.
        ScreenBuffer sbf = new ScreenBuffer(w, h);
        GameActivity.getInstance().setPainter(sbf);
        rootLayout = new GameLayout(this);
        gameView = new GameSurfaceView(this);
        bottomBar = new BottomBar(this);
        
        // The game view fills the frame; the 80-pixel bottom bar is added later, so it sits above
        // it in z-order, and it starts hidden.
        rootLayout.addView(gameView, 
        		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        				ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(bottomBar, new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 80));
        bottomBar.setVisibility(View.INVISIBLE);
        setContentView(rootLayout);
        handler = new Handler();
        // The activity must be set before start, because saveGameShow and others reach it through
        // GameActivity.
        GameActivity.getInstance().setActivity(this);
        GameActivity.getInstance().start();
        
    	// Any null or empty value becomes "0", and deviceId always ends with the two ScreenBuffer size
    	// suffixes. If an exception is thrown, the fields keep whatever was set before it.
    	try{
        	TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    		// Example: an IMEI of abc with buffer width 1280 and height 720 gives abc-1280-720,
    		// and a missing IMEI gives 0-1280-720.
    		String valueA = "-"+ScreenBuffer.instance.width;
    		String valueB = "-"+ScreenBuffer.instance.height;
            if(TelephonyMgr==null){
            	this.deviceId = "0"+valueA+valueB;
            	this.phoneNumber="0";
            	this.subscriberId = "0";
            	this.model = "0";
            }else{
            	this.deviceId = TelephonyMgr.getDeviceId();//得到用户手机设备序列号IMEI
                this.phoneNumber = TelephonyMgr.getLine1Number();
                this.subscriberId = TelephonyMgr.getSubscriberId();
                // phoneType is assigned only in this branch, so without a TelephonyManager it
                // keeps its default of 0.
                this.phoneType = (byte)TelephonyMgr.getPhoneType();
                this.model = android.os.Build.MODEL;
                // Spaces in the model name become underscores.
                this.model = this.model.replace(" ", "_");
                if(this.deviceId==null||this.deviceId.equals("")){
                	this.deviceId = "0"+valueA+valueB;
                }else{
                	this.deviceId = this.deviceId+valueA+valueB;
                }
                if(this.phoneNumber==null||this.phoneNumber.equals("")){
                	this.phoneNumber="0";
                }
                if(this.subscriberId==null||this.subscriberId.equals("")){
                	this.subscriberId = "0";
                }
                if(this.model==null||this.model.equals("")){
                	this.model = "0";
                }
            }
    	}catch(Exception e){
    		Util.printException(e);
    	}
    	
    	//初始化sdk
    	SdkHelper.onCreate();
    	
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.setListener(new ScreenEventAdapter(this));
		// Mode 0 is private mode; defaulting to the current defaultLevel leaves it unchanged when
		// nothing has been saved.
		SharedPreferences s = getPreferences(0);
		int gLevel = s.getInt("game_show", ActorConstants.defaultLevel);
		ActorConstants.defaultLevel = gLevel;
	}
    
    @Override
    protected void onDestroy() {
    	Util.reset();
        super.onDestroy();
        mScreenObserver.stop();
    	SdkHelper.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Keys go to the current ConfigInitializer when one exists, and super's result is still
    	// returned, so default handling such as back continues.
    	if (ConfigInitializer.getCurrent() != null)
    		ConfigInitializer.getCurrent().keyDown(keyCode);
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (ConfigInitializer.getCurrent() != null)
    		ConfigInitializer.getCurrent().keyUp(keyCode);
    	
    	return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onPause() {
    	// Pause, resume, start and stop each notify the GameActivity singleton; SdkHelper hears of
    	// pause, resume and start but not stop.
    	Util.reset();
    	GameActivity.getInstance().activateRendering();
        super.onPause();
    	SdkHelper.onPause();
    }

    @Override
    protected void onResume() {
    	Util.reset();
    	GameActivity.getInstance().deactivateRendering();
        super.onResume();
    	SdkHelper.onResume();
    }
    
    @Override
    protected void onStart() {
    	Util.reset();
    	// Starting resumes the game and stopping pauses it, so play follows whether the activity
    	// is visible.
    	GameActivity.getInstance().resumeGame();
    	super.onStart();
    	SdkHelper.onStart();
    }
    
    @Override
    protected void onStop() {
    	Util.reset();
    	GameActivity.getInstance().pauseGame();
    	super.onStop();
    }
}
