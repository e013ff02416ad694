/*
 * Draws one filled bar whose height grows with rate_team. Each onDraw goes through drawChart,
 * which reads the activity's screen size into shared fields. It then picks the paint colour and a
 * scale factor, and sets the inner Chart's height and x. Chart.drawSelf then reads the same screen
 * fields to choose the baseline total_y and draws the rectangle.
 */
package com.lee.wheel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

public class ChartView extends View{
    float rate_team;
    private Chart chart;
    private Activity context;
    
    int screenWidth;
    int screenHeigh;
    private Paint paint;
    private int flag;
    
    public ChartView(Context context, float rate_team,int flag) {
        super(context);
        // A Context that is not an Activity throws ClassCastException here; the Activity's window
        // manager supplies the screen size in drawChart.
        this.context = (Activity) context;
        this.rate_team = rate_team;
        this.flag=flag;
        chart = new Chart();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public class Chart{
        /**
         * 图形的x坐标
         */
        private int x;
        /**
         * 图形的高度。
         */
        private float h;
        /**
         * 图形的宽度。
         */
        private final int w = 300;
        /**
         * Baseline of the bar; it stays 300 unless drawSelf lowers it, and a lowered value is kept
         * for later draws.
         */
        private int total_y=300;
        
        public Chart(){
            
        }
        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public float getH() {
            return h;
        }
        
        public void setH(float h) {

            this.h = h;
        }

        /**
         * 画图形
         * 
         * @param canvas
         * @param paint
         */
        public void drawSelf(Canvas canvas,Paint paint){
            
          if(screenWidth <=800 && screenHeigh <=1500){
              total_y=200;
          }else if(screenWidth >=1200 && screenHeigh>=1830){
              total_y=250;
          }
           
            // For rate_team 40 on a 720x1280 screen, h is 80 and total_y is 200, so the bar spans
            // y 120 to 190 and x 0 to 620.
            canvas.drawRect(0, total_y-h, x+w, total_y -10, paint);           
        }
    }
    
    
    
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        drawChart(canvas);
    }
    
    /**
     * 加载柱形图
     * @param canvas
     */
    public void drawChart(Canvas canvas){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh=dm.heightPixels;
        // flag 为 1 时柱形半透明
        if(flag==1){
        	paint.setColor(Color.parseColor("#22313F"));
        	// Alpha must be set after setColor, because setColor replaces it with the colour's own
        	// opaque alpha; the else branch therefore restores full opacity on the reused paint.
        	paint.setAlpha(40);
     	} else{paint.setColor(Color.parseColor("#22313F"));}

        if(screenWidth >800 && screenWidth<=1080 && (screenHeigh<=1812 && screenHeigh>1500)){
              chart.setH(rate_team*5.0f/2);
        } else if(screenWidth <=800 && screenHeigh<=1500) {
            chart.setH(rate_team *2);
        } else{
        	chart.setH(rate_team*5.0f/2);
        }
        chart.setX(320);
        chart.drawSelf(canvas, paint);        
    }

}
