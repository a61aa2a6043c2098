package com.tuya.sdk.panel.component.bean;

/**
 * isPassNext returns true at most once per mTime milliseconds, which defaults to 120.
 */
public class Gap {
    private long mCurrentTime;
    private long mTime = 120;

    public Gap(){
    }

    public Gap(long time){
        mTime = time;
    }

    //间隔为mTime的时间
    public boolean isPassNext() {

        synchronized (this) {
            // mCurrentTime starts at 0, so the first call passes.
            if (System.currentTimeMillis() - mCurrentTime >= mTime) {
                mCurrentTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

}
