package com.torvarix.smarthome.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.torvarix.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws expanding, fading circles centred in the layout. The edit-mode preview shows them as
 * static rings.
 */
public class MyRippleBackground extends FrameLayout {

    //水波纹数量
    private static final int DEFAULT_RIPPLE_COUNT=4;

    private static final int DEFAULT_DURATION_TIME=3000;

    //中心区域半径
    private float radius;

    //扩散范围
    private static final float DEFAULT_SCALE=6.0f;
    private float scale;

    //水波纹颜色
    private int color;

    //透明度
    private float alpha=0.5f;

    //水波纹数量
    private int rippleCount;


    //属性动画集合
    private AnimatorSet animatorSet;

    //动画时长
    private int duration;


    //判断是否正在执行波纹动画
    private boolean isRippling;

    //画笔
    private Paint paint;

    //波纹布局的集合
    private List<View> rippleViewList=new ArrayList<>();


    /**
     * The attribute read must come before initRipples, because the paint colour and the circle
     * radius come from it.
     */
    public MyRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        //1、初始化attrs自定义属性
        initAttributes(context,attrs);
        //2、初始化波纹效果
        initRipples(context);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        if (attrs==null) {
            // Only the XML constructor exists, and it needs attrs for every ripple setting.
            throw new IllegalArgumentException("Attributes should be provided to this view.");
        }
        // Indices 0–4 are positions in the styleable array: 0 count, 1 color, 2 duration, 3
        // radius, 4 scale.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.MyRippleBackground);
        //获取属性值
        rippleCount=typedArray.getInt(0, DEFAULT_RIPPLE_COUNT);
        duration=typedArray.getInt(2, DEFAULT_DURATION_TIME);
        color=typedArray.getColor(1, Color.BLACK);
        radius=typedArray.getDimension(3,0);
        scale=typedArray.getFloat(4, DEFAULT_SCALE);
        //回收typedArray
        typedArray.recycle();

    }


    //开始水波纹动画
    public void startRipple(){
        // Repeat calls while running do nothing.
        if (!isRippling()){
            for(View view : rippleViewList){
                view.setVisibility(VISIBLE);
            }//for
            animatorSet.start();//波纹的属性动画集合启动
            isRippling=true;
        }//if
    }
    //初始化水波纹
    public void initRipples(Context context){
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        RippleCircleView rippleCircleView;
        // Every circle is 2·radius square, centred. Scaling the view grows it from there.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams((int) (radius*2), (int) (radius*2));
        //设置当前视图居中
        layoutParams.gravity= Gravity.CENTER;

        // Preview has no animation: rippleCount + 1 rings fixed at evenly spaced stages.
        if (isInEditMode()){
            //设置预览模式
            for (int i = 0; i < rippleCount + 1; i++) {
                rippleCircleView=new RippleCircleView(context);
                //水波纹的布局参数
                addView(rippleCircleView, layoutParams);

                //设置他们的缩放和透明度
                float rippleScale = 1 + (scale - 1) * (i * 1.0f / rippleCount);
                // With count 4 and scale 6, ring i = 0, 2, 4 gets scale 1, 3.5, 6.
                rippleCircleView.setScaleX(rippleScale);
                rippleCircleView.setScaleY(rippleScale);
                // Alpha falls from alpha to 0 across the rings, e.g. i = 2 of 4 gives 0.5 · 0.5 =
                // 0.25.
                rippleCircleView.setAlpha(-(i * 1.0f / rippleCount - 1) * alpha);
            }

        }else{
            //这一块是动画效果的展示
            //设置水波纹动画集合
            animatorSet=new AnimatorSet();
            // The set's duration is applied to every child animator, so each ripple takes the full
            // duration to grow and fade.
            animatorSet.setDuration(duration);
            animatorSet.setInterpolator(new LinearInterpolator());
            List<Animator> animatorList=new ArrayList<>();
            // With rippleCount 0 no circles or animators are made.
            for(int i=0; i<rippleCount; i++){
                rippleCircleView=new RippleCircleView(context);
                addView(rippleCircleView, layoutParams);
                //把每一个对象都加入到集合里面去
                rippleViewList.add(rippleCircleView);

                //动画延时delay时间
                int delay= duration / rippleCount * i;
                //动画缩放X | Y轴的属性动画
                ObjectAnimator scaleXAnimatorX= ObjectAnimator.ofFloat(rippleCircleView, "ScaleX", 1.0f, scale);
                scaleXAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
                scaleXAnimatorX.setStartDelay(delay);
                animatorList.add(scaleXAnimatorX);
                ObjectAnimator scaleXAnimatorY=ObjectAnimator.ofFloat(rippleCircleView, "ScaleY", 1.0f, scale);
                scaleXAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
                scaleXAnimatorY.setStartDelay(delay);
                animatorList.add(scaleXAnimatorY);

                //透明度的属性动画
                ObjectAnimator alphaXAnimator = ObjectAnimator.ofFloat(rippleCircleView, "Alpha", alpha, 0);
                alphaXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                alphaXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                alphaXAnimator.setStartDelay(delay);
                animatorList.add(alphaXAnimator);

            }//endfor
            //把一系列的动画组合在一起，加载animatorSet属性动画
            animatorSet.playTogether(animatorList);
        }//end-else

    }

    //停止动画效果
    public void stopRipple(){
        if (isRippling()){
            animatorSet.end();
            isRippling=false;

            // Puts each circle back to unscaled, full alpha once the animation ends.
            for(View rippleView: rippleViewList){
                rippleView.setScaleX(1);
                rippleView.setScaleY(1);
                rippleView.setAlpha(1);
            }//end-for
        }

    }

    public boolean isRippling(){
        return isRippling;
    }


    //水波纹圆的属性
    private class RippleCircleView extends View{

        public RippleCircleView(Context context) {
            super(context);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            //绘制一个圆
            canvas.drawCircle(radius, radius, radius, paint);

        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<View> getRippleViews() {
        return rippleViewList;
    }
}
