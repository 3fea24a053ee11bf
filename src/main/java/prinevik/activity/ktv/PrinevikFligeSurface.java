/*
 * Plays a short fly-and-shrink animation of a song item on a SurfaceView. Start fills a hidden
 * item view with the song and singer names, snapshots it into a bitmap, sets three Bezier control
 * points and schedules a timer task every 10 ms. Each run of that task, on the timer thread, draws
 * the snapshot smaller at the next point of the curve. After 20 steps the task clears the surface
 * and stops; Exit cancels a running animation.
 */
package prinevik.activity.ktv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class PrinevikFligeSurface {
	private Context  tContext;
	private SurfaceView tSurfaceView;
	private View tItemView;
	private int tItemWidth;
	private int tItemHeight;
    private Timer tTimer=null;
    TimerTask tFligeTimerTask=null;
    private PrinevikCommon tPrinevikCom;
    private int tFligeTick=0;
	private final int tFligeTickMax=20;
	private Bitmap  tFligeBitmap;
	Point p1,p2,p3;
	
	
	public PrinevikFligeSurface(Context tInputContext,SurfaceView tInputSurfaceView,int tInputItemWidth,int tInputItemHeight)
	{
		p1=new Point(0,0);
		p2=new Point(0,0);
		p3=new Point(0,0);
		tContext=tInputContext;
		tSurfaceView=tInputSurfaceView;
		
		tPrinevikCom=new PrinevikCommon(0);
		
		tItemWidth=tInputItemWidth;
		tItemHeight=tInputItemHeight;
		tItemView=LayoutInflater.from(tContext).inflate(R.layout.prinevik_itemselected, null);
		// Start snapshots this view's drawing cache, so the view needs a measured, laid-out size
		// by then.
		tPrinevikCom.SetViewEnable(tItemView, 0);
	}
	
	public void Exit()
    {
    	if(tTimer!=null)
    		tTimer.cancel();
    	if(tFligeTimerTask!=null)
    		tFligeTimerTask.cancel();
    }

	public View RetView()
	{
		return(tItemView);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	public void Start(int tInputSelected,int tInputStartX,int tInputStartY,int tInputEndX,int tInputEndY,
			String tInputSongName,String tInputSingerName)
	{
 	
    	// (endX*3+endX)/4 equals endX, so the middle control point lies straight above or below
    	// the end point. Its y sits half the travel distance beyond the start, so moving from y
    	// 600 to 200 puts it at 800, and the path first bows away from the end.
    	int tTempIntX=(tInputEndX*3+tInputEndX)/4;
    	int tTempIntY=tInputStartY-(tInputEndY-tInputStartY)/2;
    	
    	TextView tTempTextView1=(TextView) tItemView.findViewById(R.id.itemselected_name);    
    	TextView tTempTextView2=(TextView) tItemView.findViewById(R.id.itemselected_singer);  
    	ImageView tTempImageView=(ImageView) tItemView.findViewById(R.id.itemselected_imageview);
    	if(tInputSelected!=0)
    		tTempImageView.setImageResource(R.drawable.songbg_selected);
    	else
     		tTempImageView.setImageResource(R.drawable.songbg_default);
       	tTempTextView1.setText(tInputSongName);
		tTempTextView2.setText(tInputSingerName);
		tItemView.setDrawingCacheEnabled(true);
		tItemView.buildDrawingCache();
		tFligeBitmap=Bitmap.createBitmap(tItemView.getDrawingCache());
		tFligeTick=0;
		// A running animation is cancelled first, and a new Timer is created below because a
		// cancelled Timer cannot schedule again.
		if(tTimer!=null)
			tTimer.cancel();
		if(tFligeTimerTask!=null)
			tFligeTimerTask.cancel();
		p1.x=tInputStartX;
		p1.y=tInputStartY;
		p2.x=tTempIntX;
		p2.y=tTempIntY;
		p3.x=tInputEndX;
		p3.y=tInputEndY;
		tTimer=new Timer();
		tFligeTimerTask=new TimerTask(){

			@Override
			public void run() {
			
				// Twenty steps at the 10 ms period give about 200 ms of motion before this final
				// run clears the surface.
				if(tFligeTick>=tFligeTickMax)
				{
					tTimer.cancel();
					tFligeTimerTask.cancel();
					
		            Canvas tTempCanvas=tSurfaceView.getHolder().lockCanvas();
		            // null while the surface is not there; nothing is drawn then
		            if(tTempCanvas!=null)
		            {
					tTempCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
					                       
		        	tSurfaceView.getHolder().unlockCanvasAndPost(tTempCanvas); 
		            }
		            
				}
				else
				{
				
	            
				tFligeTick++;
				  
	           Matrix tTempMatrix = new Matrix();  
	           // Scale falls from 1.15 at step 1 to 0.2 at step 20, in steps of 0.05.
	           float tTempRate=(tFligeTickMax-tFligeTick)/(float)tFligeTickMax+0.2f;
	           
	           
	           
	           tTempMatrix.postScale(tTempRate, tTempRate);  


	           
	            Bitmap tTempNewBitmap=Bitmap.createBitmap(tFligeBitmap, 0, 0, tFligeBitmap.getWidth(), tFligeBitmap.getHeight(), tTempMatrix, true);  
	            
	            // The point is where the scaled bitmap's top-left corner is drawn, not its centre.
	            Point tTempPoint=calculate(tFligeTick);
	            
	            
	            
	            Canvas tTempCanvas=tSurfaceView.getHolder().lockCanvas();
	            if(tTempCanvas!=null)
	            {
				tTempCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
				tTempCanvas.drawBitmap(tTempNewBitmap, tTempPoint.x, tTempPoint.y, null);           
	        	tSurfaceView.getHolder().unlockCanvasAndPost(tTempCanvas); 
	            }
	            
				}
			}
			
		};
		
		
		tTimer.schedule(tFligeTimerTask, 0, 10);		
		
	}
	
    /**
     * Cubic Bezier with control points p1, p2, p3, p3 at t = step/20, so step 20 lands exactly on
     * the end point, while the first drawn frame is step 1, slightly past p1. At step 10 with p1
     * (100,600), p2 (400,800) and p3 (400,200), x is 0.125*100 + 0.375*400 + 0.5*400 = 362 after
     * truncation, and y is 75 + 300 + 100 = 475.
     */
    private Point calculate(int tInputParam)
    {
		Point tTempRet=new Point();
		float tTempPos=tInputParam/(float)tFligeTickMax;
		tTempRet.x = (int) (p1.x * (1-tTempPos) * (1-tTempPos) * (1-tTempPos) + 3 * p2.x * tTempPos * (1-tTempPos)
				* (1-tTempPos) + 3 * p3.x * tTempPos * tTempPos * (1-tTempPos) + p3.x * tTempPos * tTempPos * tTempPos);

		tTempRet.y = (int) (p1.y * (1-tTempPos) * (1-tTempPos) * (1-tTempPos) + 3 * p2.y * tTempPos * (1-tTempPos)
				* (1-tTempPos) + 3 * p3.y * tTempPos * tTempPos * (1-tTempPos) + p3.y * tTempPos * tTempPos * tTempPos);

		return tTempRet;
	}
    
	
	
}
