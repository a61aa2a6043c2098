package com.torvarix.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z plus "#" index bar. Each letter gets an equal slice of the height, and touching a
 * slice reports that letter.
 */
public class LetterIndexView extends View {

    private Paint paint;

    private String[]letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                               "N", "O", "P", "Q","R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};

    /**
     * -1 means nothing is highlighted.
     */
    private int selectedIndex = -1;
    private TextView overlayTextView;
    private OnLetterSelectedListener letterListener;


    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(24);
    }

    /**
     * Takes a character code, e.g. 'C' selects index 2. A value matching no letter leaves the
     * selection unchanged.
     */
    public void setSelectedLetter(int letter) {
        for(int i=0;i<letters.length;i++) {
            if(letter==letters[i].charAt(0)) {
                selectedIndex=i;
                invalidate();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Integer division, e.g. 540 / 27 = 20 px per letter. The remainder is left blank at the
        // bottom.
        int singleHeight = getHeight()/letters.length;//获取每一个字母的高度

        for(int i = 0;i<letters.length; i++) {
            if(i==selectedIndex) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.BLACK);
            }

            String letter = letters[i];//取出要画的字母

            float xPos = (getWidth()- paint.measureText(letters[i]))/2f;
            // Baseline at the bottom of slot i, e.g. slot 2 at 20 px per letter draws at y = 60.
            float yPos = (i+1)*singleHeight;
            canvas.drawText(letter, xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int singleHeight = getHeight()/letters.length;
        // E.g. a touch at y = 45 with 20 px slots gives index 2 ("C"). The cast truncates toward
        // zero, so y = -5 also maps to index 0.
        int y = (int) (event.getY()/singleHeight);

        // Touches below the last slot give an index past the end and are ignored.
        if(y>-1 && y<letters.length) {
            String letter = letters[y];
            // Lifting the finger hides the overlay but keeps the last highlighted letter.
            if(event.getAction()==MotionEvent.ACTION_UP) {
                //隐藏的textView
                if(overlayTextView!=null) {
                    overlayTextView.setVisibility(View.GONE);
                }

            }else {
                //展示textview
                if(overlayTextView!=null) {
                    overlayTextView.setVisibility(View.VISIBLE);
                    overlayTextView.setText(letter);
                }
                //让listview的item  和字母 关联起来
                if(letterListener!=null) {
                    letterListener.onLetterSelected(letter);
                }
                selectedIndex = y;
            }
            invalidate();
        }
        // Always consumes the event so that MOVE and UP follow the DOWN.
        return true;
    }

    public void setTextViewDialog(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
    }

    /**
     * 选中监听，让listview的item 和 字母 关联起来
     */
    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public void setUpdateListView(OnLetterSelectedListener listener) {
        this.letterListener = listener;
    }
}
