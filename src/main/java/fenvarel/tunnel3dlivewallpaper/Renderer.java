/*
 * Animated 3D live-wallpaper scene built on the Rajawali renderer: a textured torus or cylinder
 * tunnel, a ring of stars attached to the torus, a free-floating star field, and two parsed models
 * that wander toward random targets. Touch drags, pinch gestures and the accelerometer write
 * volatile offsets from their own callbacks. onDrawFrame then smooths those values, sets the
 * camera field of view and look-at point, and moves every object. initScene must run before the
 * first frame, because onDrawFrame and actualizarPreferencias use the meshes it creates. Hiding
 * the wallpaper bumps the shared Settings.actualizarPreferencias counter, and the next drawn frame
 * re-reads all preferences when that counter differs from the local copy.
 */
package fenvarel.tunnel3dlivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.lights.AmbientLight;
import rajawali.lights.DirectionalLight;
import rajawali.materials.DiffuseMaterial;
import rajawali.materials.SimpleMaterial;
import rajawali.materials.SphereMapMaterial;
import rajawali.materials.TextureInfo;
import rajawali.materials.TextureManager;
import rajawali.math.MathUtil;
import rajawali.parser.ObjParser;
import rajawali.primitives.Plane;
import rajawali.renderer.RajawaliRenderer;

/**
 * Acts as its own accelerometer listener and pinch listener, so sensor and gesture callbacks
 * update the same fields the draw loop reads.
 */
public class Renderer extends RajawaliRenderer implements SensorEventListener, ScaleGestureDetector.OnScaleGestureListener  {
	
	Context mContext;
	/**
	 * Queried on every sensor event to decide how accelerometer axes map onto screen axes.
	 */
	Display display = null;
	
	public boolean esVisible = false;
	private MediaPlayer mPlayer;
	/**
	 * Guards every mPlayer.stop call; mPlayer is null until the first playMusic, and this flag
	 * only becomes true after a player has been started.
	 */
	private volatile Boolean musicplaying = false;
	/**
	 * "2" plays track 1 and "3" plays track 2 on a tap; any other value makes a tap only stop
	 * music that is already playing.
	 */
	private volatile String tipoMusic = "1";
	/**
	 * Raw resource ids indexed by track number; the constructor fills slots 1 and 2.
	 */
	private int[] Music = new int[3];
	/**
	 * Pixels of finger travel since the last ACTION_DOWN; a release counts as a tap only while
	 * this stays below 15.
	 */
	private volatile int activarMusica = 0;		

	/**
	 * Fed every touch event at the end of onTouchEvent, and calls back into onScaleBegin and
	 * onScale.
	 */
	ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(this.getContext(), this);
    /**
     * Pinch target kept in 0.5..1 by onScale; zoomFinal eases toward it and becomes the field of
     * view as zoomFinal*40 degrees.
     */
    private volatile float zoom = 1f;
    private volatile float zoomFinal = 1f;
    /**
     * Finger span at the previous scale event, so each onScale applies only the change since the
     * last call.
     */
    private volatile float distanciaScale = 0f;

	
	/**
	 * Preference mirrors filled by actualizarPreferencias; mode selects tunnel placement and
	 * camera direction, and "5" switches to the cylinder.
	 */
	private volatile boolean accelerometer = true;
	private volatile boolean usezoom = true;
	private volatile boolean drag = true;
	private volatile boolean ovni = false;
	private volatile boolean tardis = false;	
	private volatile String mode = "3";
	private volatile String speed = "2";
	private volatile String tunel1= "99";
	private volatile String tipoStar = "2";
	
	/**
	 * Animation rate multiplier: speed "1", "2" and "3" give 0.5, 1 and 2, and anything else gives
	 * 4.
	 */
	private volatile float  speedF = 1;
	/**
	 * Tunnel spin in degrees, wrapped back into 0..360 each frame before drag is added.
	 */
	private volatile float rotacionTunel = 0;
	/**
	 * Cylinder travel offset along z, kept within ±20 in mode 5.
	 */
	private volatile float cilindroZ = 0;
	
	/**
	 * Local copy of Settings.actualizarPreferencias; onDrawFrame reloads preferences whenever the
	 * two differ, so starting at -1 forces a reload on the first frame unless the shared counter
	 * also holds -1.
	 */
	private int actualizarPreferencias = -1;
	/**
	 * Wall-clock time of the previous frame, used to scale motion by elapsed milliseconds.
	 */
	private volatile long lastTime = 0;

	
	DirectionalLight light = null;
	AmbientLight light2 = null;
	/**
	 * Template star plane; every star in both groups is a clone of it.
	 */
	Plane mStar2=null;
	
	/**
	 * Ring stars parented to mTunel1 so they turn with the tunnel; starsGroup3 holds the free star
	 * field shown only in mode 5.
	 */
	BaseObject3D[] starsGroup2 = null;
	BaseObject3D[] starsGroup3 = null;		
	BaseObject3D mTunel1=null;
	BaseObject3D mCilindro1=null;
	BaseObject3D mOvni=null;
	BaseObject3D mTardis=null;
	
	int starsGroup2Contador=0;
	int starsGroup3Contador=0;	
	
	/**
	 * Previous touch coordinates, updated on every action so ACTION_DOWN sets the baseline for the
	 * next move.
	 */
	private float lastX = 0;
	private float lastY = 0;

	
	/**
	 * Raw drag offset in pixels, clamped by limitesScroll and decaying toward zero each frame; the
	 * "2" fields hold smoothed copies.
	 */
	private volatile float cieloX = 0;
	private volatile float cieloY = 0;
	private volatile float cieloX2 = 0;
	private volatile float cieloY2 = 0;	
	/**
	 * Accelerometer readings mapped to screen axes, with smoothed copies in the "2" fields.
	 */
	private volatile float cieloXAce = 0;
	private volatile float cieloYAce = 0;
	private volatile float cieloXAce2 = 0;
	private volatile float cieloYAce2 = 0;	
	
	
	/**
	 * Decreasing phase that drives model spin and wobble, wrapped by 3600 once it falls below
	 * -3600.
	 */
	private volatile float giroGalaxia = 0;
	
	TextureInfo texturaTunelInfo1 = null;
	TextureInfo texturaStarInfo = null;
	
	/**
	 * Frame counter that drives the star twinkle.
	 */
	int contadorCiclos = 0;
	
	/**
	 * Current position, target (d fields) and velocity (v fields) of the first model; onDrawFrame
	 * steers the velocity toward the target.
	 */
	float xOvni = -5;
	float yOvni = 5;
	float zOvni = 20;
	
	float dxOvni = 0;
	float dyOvni = -5;
	float dzOvni = 0;

	float vxOvni = 0;
	float vyOvni = 0;	
	float vzOvni = 0;
	
		/**
		 * Same position, target and velocity triple for the second model.
		 */
		float xTardis = 5;
	float yTardis = 5;
	float zTardis = 20;
	
	float dxTardis = 5;
	float dyTardis = 5;
	float dzTardis = 0;

	float vxTardis = 0;
	float vyTardis = 0;	
	float vzTardis = 0;
	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	static final String TAG = "RENDERER";
	
	public static boolean tienePublicidad = true;

	public static boolean masProgramas = true;

	
	/**
	 * Only looks up services and records track ids; the accelerometer listener is registered
	 * later, in onVisibilityChanged.
	 */
	public Renderer(Context context) {
		super(context);
		mContext = context; 
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		loadMusic(1, R.raw.music1);
		loadMusic(2, R.raw.music2);
    }
		
    /**
     * Portrait and upside-down use -x and y; both landscape rotations swap the axes with no sign
     * change, so 180 and 270 behave like 0 and 90.
     */
    public final void onSensorChanged(SensorEvent event) 
    {
    	
       int rotation = display.getRotation();
       if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
	        this.cieloXAce = -event.values[0];
	        this.cieloYAce = event.values[1];
	    	}
	    	else {
	    		this.cieloXAce = event.values[1];
	            this.cieloYAce = event.values[0];
	    	}
    	
    }
    
  

    /**
     * Any visibility change stops playing music; the sensor listens at game rate only while
     * visible.
     */
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        esVisible =visible;
        if (musicplaying) stopMusic();
        if (visible) 
        {
        	mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);        	
        }
        else mSensorManager.unregisterListener(this);
        
        if (!visible)
        {
        	// Bumping the shared counter makes the next drawn frame re-read preferences, which
        	// also draws a fresh random tunnel when the stored tunel1 is "99".
        	Settings.actualizarPreferencias++;
        	
        } 
    }
   	
	
	
	/**
	 * Builds every mesh once; the model positions set here are overwritten on the first frame, and
	 * the tunnel and cylinder stay hidden until actualizarPreferencias decides which to show.
	 */
	@Override
	public void initScene() {
		
		setBackgroundColor(Color.BLACK);
		// The camera sits at the origin looking along +z; black fog from 120 to 180 fades geometry
		// out before the far plane at 300.
		mCamera.setFarPlane(300);
		mCamera.setNearPlane(1);
		mCamera.setPosition(0, 0, 0);
		mCamera.setLookAt(0, 0, 20);
	
		mCamera.setFogNear(120);
		mCamera.setFogFar(180);
		mCamera.setFogColor(0x000000);
		setFogEnabled(true);		
	
		light2 = new AmbientLight();
		light2.setPower(1);
		light2.setColor(1,1,1);
		
		
		SphereMapMaterial mMaterial;
	       
	    mMaterial = new SphereMapMaterial();
		mMaterial.setSphereMapStrength(1f);
		mMaterial.setUseColor(true);
		Bitmap bitmapOvni = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.manilamap);
		TextureInfo texturaOvniInfo = mTextureManager.addTexture(bitmapOvni, TextureManager.TextureType.SPHERE_MAP);  
				
		ObjParser objParser = new ObjParser(mContext.getResources(), mTextureManager, R.raw.ovni2);
		objParser.parse();
		mOvni= objParser.getParsedObject();
		mOvni.setMaterial(mMaterial);
		mOvni.addLight(light2);
		mOvni.addTexture(texturaOvniInfo);
		mOvni.setScale(2);
		mOvni.setColor(0xFF333333, true);
		mOvni.setRotation(0, 0, 0);
		mOvni.setPosition(100, 0, 14);
		addChild(mOvni);
		
		DiffuseMaterial mMaterial2 = new DiffuseMaterial();
		Bitmap t3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tardis_roja_reducida);
		TextureInfo texturaTardisInfo = mTextureManager.addTexture(t3);  
		ObjParser objParser2 = new ObjParser(mContext.getResources(), mTextureManager, R.raw.tardis);
		objParser2.parse();
		mTardis = objParser2.getParsedObject();
		mTardis.setMaterial(mMaterial2);
		mTardis.addLight(light2);
		mTardis.addTexture(texturaTardisInfo);
		mTardis.setScale(0.15f); 
		mTardis.setRotation(0, 0, 0);
		mTardis.setPosition(-10000, 0, 13);
		addChild(mTardis);
		
	
		SimpleMaterial mMaterial3= new SimpleMaterial();
		mMaterial3.setUseColor(false);
		
		
		Bitmap t2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star1);
		// Placeholder tunnel texture; actualizarPreferencias removes it and loads the chosen one
		// on its first run.
		texturaTunelInfo1 = mTextureManager.addTexture(t2);  

		ObjParser objParser3 = new ObjParser( mContext.getResources(), mTextureManager, R.raw.torus1);
		objParser3.parse();
		mTunel1 = objParser3.getParsedObject();
		mTunel1.setMaterial(mMaterial3);
		mTunel1.addTexture(texturaTunelInfo1);
		mTunel1.setDoubleSided(true);
		mTunel1.setScale(10);
		mTunel1.setRotation(0, 0, 0);
		mTunel1.setPosition(0, 0, 0);
		// Additive blending with depth writes off lets the torus and its stars glow through each
		// other without sorting.
		mTunel1.setDepthMaskEnabled(false);
		mTunel1.setBlendingEnabled(true);
		mTunel1.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		addChild(mTunel1);	
		mTunel1.setVisible(false);
		
		DiffuseMaterial mMaterial4 = new DiffuseMaterial();
		ObjParser objParser4 = new ObjParser( mContext.getResources(), mTextureManager, R.raw.cilindro1);
		objParser4.parse();
		mCilindro1 = objParser4.getParsedObject();
		mCilindro1.setMaterial(mMaterial4);
		mCilindro1.addLight(light2);
		mCilindro1.addTexture(texturaTunelInfo1);
		mCilindro1.setScale(8,8,16); 
		mCilindro1.setRotation(0, 0, 0);
		// Stretched along z twice as much as along x and y and placed 100 units ahead; in mode 5
		// it slides by cilindroZ.
		mCilindro1.setPosition(0, 0, 100);
		addChild(mCilindro1);	
		mCilindro1.setVisible(false);
		
		
		 
		
		mStar2 = new Plane(0.4f, 0.4f, 1,1,1);
		SimpleMaterial mMaterial5 = new SimpleMaterial();
		mMaterial5.setUseColor(false);	
		mStar2.setMaterial(mMaterial5);
		Bitmap starx = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);
		texturaStarInfo = mTextureManager.addTexture(starx);  
		mStar2.addTexture(texturaStarInfo);
		// Keeps the template far out of view; only its clones are meant to be seen.
		mStar2.setPosition(1000, 1000, 0);
		
		mStar2.setDepthMaskEnabled(false);
		mStar2.setBlendingEnabled(true);
		mStar2.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		
		addChild(mStar2);		
		
		
		

		starsGroup2Contador = 50;
		starsGroup2 = new BaseObject3D[starsGroup2Contador];
		for (int a = 0; a < starsGroup2Contador; a++)
		{
		 
		// Radius 8.2..10.2 around the torus's local y axis at a random angle; for angle 90 and
		// dist 9, x is about 0 and z is 9.
		final float dist = (float) (8.2f + Math.random() * 2.0f);   
        final float angle = (float) (0 + Math.random() * 360); 
        float x2 = (float) ((dist * Math.cos(MathUtil.degreesToRadians(angle))));
        float z2 = (float) ((dist * Math.sin(MathUtil.degreesToRadians(angle))));
        float y2 = (float) (-1 + Math.random() * 2);   
        
		BaseObject3D mStar = mStar2.clone();
		starsGroup2[a] = mStar;
		mStar.setPosition(x2,y2,z2);
		mStar.setRotation(0, -angle, 0); 
		mStar.setDoubleSided(true);
		// Attached to the torus rather than the scene, so the position is local and the star
		// follows the tunnel's rotation.
		mTunel1.addChild(mStar);
		}
		
		
		starsGroup3Contador = 30;
		starsGroup3 = new BaseObject3D[starsGroup3Contador];
		for (int a = 0; a < starsGroup3Contador; a++)
		{
		 
        // Box with x and y in -12..12 and depth 0..200; onDrawFrame later moves these stars in z
        // and fades them.
        float x2 = (float) (-12 + Math.random() * 24.0f);   
        float y2 = (float) (-12 + Math.random() * 24.0f);   
		float z2 = (float) (0 + Math.random() * 200.0f);        
        
		BaseObject3D mStar3 = mStar2.clone();
		starsGroup3[a] = mStar3;
		mStar3.setPosition(x2,y2,z2);
		mStar3.setRotation(0, 0, 0); 
		mStar3.setDoubleSided(true);

		mStar3.setBlendingEnabled(true);
		// Constant-alpha blending lets onDrawFrame fade each star by changing the constant color.
		mStar3.setConstantBlend(0.5f,0.5f,0.5f,0.5f);	
		mStar3.setBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE);		
		addChild(mStar3);
		}		
		

		// Resets the clock so the first frame's delta does not include scene loading time.
		lastTime = System.currentTimeMillis();
	

	}
	

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			super.onSurfaceCreated(gl, config);
	}
	
	@Override
	public void onSurfaceDestroyed() {
		super.onSurfaceDestroyed();    
	}
		
 
/**
 * Clamps the drag offset: landscape allows ±300 horizontally and portrait ±1200, while both allow
 * ±500 vertically.
 */
void limitesScroll()
{
	if (getViewportWidth()> getViewportHeight())
	{

		if (cieloX < -300) cieloX = -300;
		if (cieloX > 300) cieloX = 300;
		if (cieloY < -500) cieloY = -500;
		if (cieloY > 500) cieloY = 500;
	}
	else 
	{
		if (cieloX < -1200) cieloX = -1200;
		if (cieloX > 1200) cieloX = 1200;
		if (cieloY < -500) cieloY = -500;
		if (cieloY > 500) cieloY = 500;		
	}
}

			
	/**
	 * A release counts as a tap only inside the box from 5% to 95% of the width and 22% to 78% of
	 * the height; on 1080x1920 that is x 54..1026 and y about 422..1498.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {

		
		final float x = event.getX();
		final float y = event.getY();
		float h = getViewportHeight()*0.22f;
		float h2 = getViewportHeight()*0.78f;
		float w = getViewportWidth()*0.05f;
		float w2 = getViewportWidth()*0.95f;

    	switch (event.getAction())
    	{	
    		case MotionEvent.ACTION_UP:
    			// The else chain belongs to the musicplaying test, so a tap stops music if it is
    			// playing and otherwise starts the track chosen by tipoMusic.
    			if (activarMusica <15)
    			if (x> w && x < w2 && y> h && y < h2 )
    			if (musicplaying) stopMusic();
    			else if (tipoMusic.equals("2")) playMusic(1, true, 1);  
    			else if (tipoMusic.equals("3")) playMusic(2, true, 1); 
    			break;    		
    		case MotionEvent.ACTION_DOWN:
            	activarMusica =0;
            	break;
    		case MotionEvent.ACTION_MOVE:
    			// Adds the first pointer's step since the previous event to the drag offset.
    			final float dx = x - lastX;
    				final float dy = y - lastY;
    			cieloX += dx;
    			cieloY += dy;    			
    			
    	    	limitesScroll();
    	    	// Accumulates travel so a drag that ends in the center is not treated as a tap.
    	    	activarMusica += Math.abs(x - lastX) + Math.abs(y - lastY);
    			break;
    	}
    	lastX = x;
    	lastY = y;
    	
    	// Receives every event, including those already used for dragging.
    	mScaleDetector.onTouchEvent(event);
   
		
	}
	

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {}
	/**
	 * Spreading the fingers lowers zoom: a span growing by 100 pixels subtracts 0.3, and the clamp
	 * keeps the result in 0.5..1, giving 20..40 degrees of view.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float spanactual = detector.getCurrentSpan();
		
		zoom -=  (spanactual - distanciaScale ) * 0.003f;
		if (zoom > 1f) zoom = 1f;
		if (zoom < 0.5f) zoom = 0.5f;
		
		distanciaScale = spanactual;
		return true;
	}
	/**
	 * Records the starting span so the first onScale sees only the change since the gesture began.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		distanciaScale = detector.getCurrentSpan();
		return true;
	}
		
	
	/**
	 * Per-frame update; the frame time is capped at 250 ms so a stall does not cause a large jump.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {
		super.onDrawFrame(glUnused);
		
		long now = System.currentTimeMillis();
	    long deltaTime = now - lastTime;
        lastTime = now;
        if (deltaTime> 250) deltaTime = 250; // max if there is a lag
		
		limitesScroll();

		// Runs the fixed-step smoothing and steering loop deltaTime/30+2 times: 16 ms gives 2
		// steps and 250 ms gives 10.
		int delta = (int)(deltaTime / 30);
		
		for (int i = 0; i < delta+2; i++)
		{
		// Decay pulls the drag back to center, and the 19:1 averages move each smoothed copy one
		// twentieth of the remaining gap per step.
		cieloX *= 0.995f;
		cieloY *= 0.995f;
		cieloX2  = (cieloX2*19+  cieloX*1)/20f;
		cieloY2  = (cieloY2*19+  cieloY*1)/20f;		
		cieloXAce2  = (cieloXAce2*19+  cieloXAce*1)/20f;
		cieloYAce2  = (cieloYAce2*19+  cieloYAce*1)/20f;
		
			
		// Each step changes velocity by speedF*0.001 toward the target, capped at 30 times that on
		// x and y; z accelerates at half that rate with a cap of 20 times.
		float spdOvni = speedF * 0.001f;				
		xOvni+=vxOvni;
		yOvni+=vyOvni;
		zOvni+=vzOvni;
		if (xOvni < dxOvni) { if (vxOvni  < spdOvni* 30 ) vxOvni +=  spdOvni; };
		if (xOvni > dxOvni) { if (vxOvni  > spdOvni*-30 ) vxOvni -=  spdOvni; };		
		if (yOvni < dyOvni) { if (vyOvni  < spdOvni* 30 ) vyOvni +=  spdOvni; };
		if (yOvni > dyOvni) { if (vyOvni  > spdOvni*-30 ) vyOvni -=  spdOvni; };		
		if (zOvni < dzOvni) { if (vzOvni  < spdOvni* 20 ) vzOvni +=  spdOvni*0.5f; };
		if (zOvni > dzOvni) { if (vzOvni  > spdOvni*-20 ) vzOvni -=  spdOvni*0.5f; };			
		
		// The x distance is summed three times, so a new target is drawn once the model is within
		// a third of a unit on x; targets span x -10..10, y -5..5 and z 18..24.
		if (Math.abs(xOvni - dxOvni) + Math.abs(xOvni - dxOvni) + Math.abs(xOvni - dxOvni) < 1f) 
		{
			dxOvni = (float)( Math.random() * 20-10);
			dyOvni = (float)( Math.random() * 10-5);	
			dzOvni = (float)( Math.random() * 6+18);
		}
		
		float spdTardis = speedF * 0.001f;				
		xTardis+=vxTardis;
		yTardis+=vyTardis;
		zTardis+=vzTardis;
		if (xTardis < dxTardis) { if (vxTardis  < spdTardis* 30 ) vxTardis +=  spdTardis; };
		if (xTardis > dxTardis) { if (vxTardis  > spdTardis*-30 ) vxTardis -=  spdTardis; };		
		if (yTardis < dyTardis) { if (vyTardis  < spdTardis* 30 ) vyTardis +=  spdTardis; };
		if (yTardis > dyTardis) { if (vyTardis  > spdTardis*-30 ) vyTardis -=  spdTardis; };		
		if (zTardis < dzTardis) { if (vzTardis  < spdTardis* 20 ) vzTardis +=  spdTardis*0.5f; };
		if (zTardis > dzTardis) { if (vzTardis  > spdTardis*-20 ) vzTardis -=  spdTardis*0.5f; };			
		
		// Same rule for the second model, with the target x narrowed to -7..7.
		if (Math.abs(xTardis - dxTardis) + Math.abs(xTardis - dxTardis) + Math.abs(xTardis - dxTardis) < 1f) 
		{
			dxTardis = (float)( Math.random() * 14-7);
			dyTardis = (float)( Math.random() * 10-5);	
			dzTardis = (float)( Math.random() * 6+18);
		}		
		
		}
		
		// Zeroes both raw and smoothed readings, so turning the sensor off recenters the view at
		// once.
		if (!accelerometer) { cieloXAce = 0; cieloYAce = 0; cieloXAce2 = 0; cieloYAce2 = 0; }

		// Zoom drifts back by 0.001 per frame, so a full 0.5 pinch recovers in 500 frames.
		if (zoom  < 1 ) // Para que el zoom se cierre solo
		{
			zoom  += 0.001f;
			if (zoom > 1f) zoom = 1f;
		}	
		
		// zoomFinal moves a fifth of the gap each frame and snaps once within 0.0005, so the field
		// of view settles exactly on zoom.
		if ( usezoom) zoomFinal = zoomFinal*0.8f + zoom*0.2f;
			else zoomFinal = 1f;
		
		if (Math.abs(zoom - zoomFinal)  < 0.0005f) zoomFinal = zoom;
		int width = getViewportWidth();
		int height = getViewportHeight();
		float fov =  zoomFinal*40;
		
		// The projection is rebuilt every frame with the new field of view.
		mCamera.setFieldOfView( fov ); 
		mCamera.setProjectionMatrix(width, height);
	
		// Smoothed drag counts 0.01 per pixel and the accelerometer term is subtracted; with the
		// factor of 7 in the look-at point, a cieloX2 of 100 shifts the target by 7 units.
		float miradaX =(cieloX2*0.01f-cieloXAce2);
		float miradaY = -(cieloY2*0.01f)-cieloYAce2;		 	        
 
		  
		mCamera.setPosition(0,0,0);
		// Modes 1 and 3 look down toward the torus at y -92, modes 2 and 4 look right toward it at
		// x 92, and mode 5 looks straight along +z; any other value keeps the previous look-at
		// point.
		if (mode.equals("1") || mode.equals("3")) mCamera.setLookAt(-miradaX*7, -miradaY*7-200, 300);
		else if (mode.equals("2") || mode.equals("4")) mCamera.setLookAt(-miradaX*7+200, -miradaY*7, 300);
		else if (mode.equals("5")) mCamera.setLookAt(-miradaX*7, -miradaY*7, 300);
		

		
		// At speedF 1 the phase falls by 1.2 per second and the tunnel turns 12 degrees per
		// second, both scaled by real elapsed time.
		giroGalaxia-=(0.0012f*speedF)*deltaTime; 
		if (giroGalaxia < -3600)  giroGalaxia+=3600; 
		rotacionTunel  -= (0.012f*speedF)*deltaTime  ;
		if (rotacionTunel < 0)  rotacionTunel+=360; 
		if (rotacionTunel > 360 )  rotacionTunel-=360; 
	
		if (mode.equals("1") || mode.equals("3")) 
		{
			// Drag is added after the wrap, so the angle can sit just outside 0..360 until the
			// next frame.
			if (drag) rotacionTunel += cieloY2 * 0.001f*speedF;
			mTunel1.setPosition(0, -92, 0);
			mTunel1.setRotation(-rotacionTunel, 0, 90);
		}
		else if (mode.equals("2") || mode.equals("4")) 
		{
			if (drag) rotacionTunel += cieloX2*0.001f*speedF;
			mTunel1.setPosition(92, 0, 0);
			mTunel1.setRotation(0, rotacionTunel, 0);
			
		}
		else if (mode.equals("5")) 
		{
			float velocidadZCilindro = 0;
			if (drag) rotacionTunel += cieloX2*0.001f*speedF;
			mCilindro1.setRotation(0, 0, rotacionTunel);	
			// The cylinder slides back 15 units per second at speedF 1, and drag changes both its
			// spin and its travel.
			velocidadZCilindro = -(0.015f*speedF)*deltaTime;
			if (drag) velocidadZCilindro+= cieloX2*0.001f*speedF;
			
			cilindroZ +=velocidadZCilindro;
			// The wrap keeps cilindroZ within ±20, so the cylinder stays at z 80..120.
			if (cilindroZ < -20) cilindroZ+=38.4f;
			if (cilindroZ >  20) cilindroZ-=38.4f;			
			mCilindro1.setZ(cilindroZ+100f);
			
			for(int a = 0; a < starsGroup3Contador; a++)
			{
				if (starsGroup3[a]!= null)
				{
					// Field stars move at half the cylinder's z speed, and any star that passes
					// below 0 wraps back by 200.
					float zstar= starsGroup3[a].getZ() + velocidadZCilindro/2f;
					if (zstar < 0) zstar+=200;
					starsGroup3[a].setZ(zstar);
					float transparencia = 1;
					// Fades linearly over the last 50 units of depth: z 150 gives 1, z 175 gives
					// 0.5, and 200 or beyond gives 0.
					if (zstar > 150)
					{
						transparencia = (200f-zstar)/50f;
						if (transparencia < 0) transparencia = 0;
					}
					starsGroup3[a].setConstantBlend(transparencia,transparencia,transparencia,transparencia);	
				}
			}
					
		}		
		
		contadorCiclos++;
		// Twinkle cycles the scale through 0.85..1.07 in five steps, offset by index so neighbours
		// differ; field stars use the same cycle times 8.
		for (int a = 0; a < starsGroup2Contador; a++)  if (starsGroup2[a]!= null) starsGroup2[a].setScale(0.85f+((contadorCiclos+a)%5)*0.055f);	
		for (int a = 0; a < starsGroup3Contador; a++)  if (starsGroup3[a]!= null) starsGroup3[a].setScale((0.85f+((contadorCiclos+a)%5)*0.055f)*8f);
		
		// Mode offsets keep the models near the tunnel: y -14 in modes 1 and 3, and x +10 in modes
		// 2 and 4.
		if (mode.equals("1") || mode.equals("3"))
		{
		mOvni.setPosition(xOvni, yOvni-14, zOvni);
		} else if (mode.equals("2") || mode.equals("4")) mOvni.setPosition(xOvni+10, yOvni, zOvni);
		 else if (mode.equals("5")) mOvni.setPosition(xOvni, yOvni, zOvni);
		 // Tilts up to ±8 with a sine of the phase while spinning about y at 100 times the phase.
		 mOvni.setRotation((float)(Math.sin(giroGalaxia*3)*8), giroGalaxia*100, 0);	 

		 if (mode.equals("1") || mode.equals("3"))
			{
				mTardis.setPosition(xTardis, yTardis-14, zTardis);
			} else if (mode.equals("2") || mode.equals("4")) mTardis.setPosition(xTardis+10, yTardis, zTardis);
			 else if (mode.equals("5")) mTardis.setPosition(xTardis, yTardis, zTardis);
			 mTardis.setRotation(0, giroGalaxia*80, 0);		 
		 
		 // The reload runs here, inside the draw call, so the texture swaps in
		 // actualizarPreferencias happen on the rendering thread.
		 if  (Settings.actualizarPreferencias != actualizarPreferencias) 
		 {
			 actualizarPreferencias = Settings.actualizarPreferencias;
			 actualizarPreferencias();
		 }
		 
	} 

	
    /**
     * Copies every preference into fields and rebuilds textures and visibility; the whole body
     * sits in one try, so an exception skips every later step.
     */
    void actualizarPreferencias()
	{
	    try {   
	    	
	    	accelerometer = preferences.getBoolean("accelerometer", true);
	        speed = preferences.getString("speed", "2");
	        mode = preferences.getString("mode", "3");
	        usezoom = preferences.getBoolean("usezoom", true);
	        drag = preferences.getBoolean("drag", true);
	        tunel1 = preferences.getString("tunel1", "99");
	        tipoMusic = preferences.getString("music2", "1");
	        tipoStar = preferences.getString("tipostar", "2");
	        ovni = preferences.getBoolean("ovni", false);
	        tardis = preferences.getBoolean("tardis", false);
	        
	    	// Any value ending in "99" becomes a random tunnel 1..12, because
	    	// Math.random()*11.95+1 lies in 1..12.95 and the int cast truncates.
	    	if (tunel1.endsWith("99")) tunel1 = (""+(int)(Math.random()*11.95+1)).trim(); 
				    	
	    	if(tipoStar.equals("1")) { for(int a = 0; a < starsGroup2Contador; a++) {if (starsGroup2[a]!= null) starsGroup2[a].setVisible(false);} }
	        else for(int a = 0; a < starsGroup2Contador; a++) {if (starsGroup2[a]!= null) starsGroup2[a].setVisible(true);}   	
	    	
	    	// The old texture is detached from both meshes and freed before the new one is added,
	    	// so both meshes end up with the same new texture.
	    	mTunel1.removeTexture(texturaTunelInfo1);
	    	mCilindro1.removeTexture(texturaTunelInfo1);	    	
	    	mTextureManager.removeTexture(texturaTunelInfo1);   
	    	Bitmap bmp=null;
	    	if(tunel1.equals("1")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel1);  
	    	else if(tunel1.equals("2")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel2);
	    	else if(tunel1.equals("3")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel3);
	    	else if(tunel1.equals("4")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel4);
	    	else if(tunel1.equals("5")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel5);
	    	else if(tunel1.equals("6")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel6);
	    	else if(tunel1.equals("7")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tunel7);
	    	else if(tunel1.equals("8")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t8);
	    	else if(tunel1.equals("9")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t9);
	    	else if(tunel1.equals("10")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t10);
	    	else if(tunel1.equals("11")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t11);
	    	else if(tunel1.equals("12")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t12);	    	
	    	texturaTunelInfo1 = mTextureManager.addTexture(bmp);
	    	mTunel1.addTexture(texturaTunelInfo1);
	    	mCilindro1.addTexture(texturaTunelInfo1);	    	
	    	
	    	// Only the template plane gets the new star texture; "1" also hides the ring stars
	    	// above.
	    	mStar2.removeTexture(texturaStarInfo);
	    	mTextureManager.removeTexture(texturaStarInfo);
	    	bmp=null;	    	
	    	
	    	if(tipoStar.equals("1")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);  
	    	else if(tipoStar.equals("2")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);
	    	else if(tipoStar.equals("3")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star1);  
	    	else if(tipoStar.equals("4")) bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star3);
	    	
	    	
	    	texturaStarInfo = mTextureManager.addTexture(bmp);
	    	mStar2.addTexture(texturaStarInfo);
	    	

			
			if (speed.equals("1") == true) speedF = 0.5f;
		    else if(speed.equals("2")== true) speedF = 1f;
		    else if(speed.equals("3") == true) speedF = 2f;
		    else speedF = 4f;

			// Modes 1 and 2 draw the torus as an additive glow; the other modes draw it opaque
			// with depth writes.
			if (mode.equals("1") || mode.equals("2")) 
			{
				mTunel1.setDepthMaskEnabled(false);
				mTunel1.setBlendingEnabled(true);
				mTunel1.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);				
			}
			else
			{
				mTunel1.setDepthMaskEnabled(true);
				mTunel1.setBlendingEnabled(false);			
			}
			
			// Mode 5 swaps the torus for the cylinder and the moving star field; the other modes
			// reverse that.
			if (mode.equals("5")) 
			{
				mTunel1.setVisible(false);
				mCilindro1.setVisible(true);
				for(int a = 0; a < starsGroup3Contador; a++) {if (starsGroup3[a]!= null) starsGroup3[a].setVisible(true);}
			}				
			else
			{
				mTunel1.setVisible(true);
				mCilindro1.setVisible(false);
				for(int a = 0; a < starsGroup3Contador; a++) {if (starsGroup3[a]!= null) starsGroup3[a].setVisible(false);}
			}
			
			if (ovni) mOvni.setVisible(true); else mOvni.setVisible(false);
			if (tardis) mTardis.setVisible(true); else mTardis.setVisible(false);

		}catch (Exception e){}  
	}
	
		
	/**
	 * Stores a resource id for later playback; returns false only when the store throws, which for
	 * this array means an id outside 0..2.
	 */
	public boolean loadMusic(int id, int Musica) {
		try
		{
			Music[id] = Musica;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}	

	/**
	 * Each call stops any playing player and creates a new one from the stored resource id; a
	 * volume of 1 means full gain.
	 */
	public void playMusic(int id, boolean repeat, int volume) {
		if (musicplaying) mPlayer.stop();
		mPlayer = MediaPlayer.create(mContext, Music[id]);
		mPlayer.setVolume(volume,volume);
		mPlayer.setLooping(repeat);
		mPlayer.start();
		musicplaying = true;
	}
	
	/**
	 * Leaves the player untouched when no music is playing; the flag is cleared either way.
	 */
	public void stopMusic() 
	{
		if (musicplaying) mPlayer.stop();		
		musicplaying=false;
		
	}	
	
	/**
	 * Required by the listener interface; accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		
	}

}
