/*
 * Repeats a listener callback on the Handler of the thread that built this object. start posts
 * this Runnable, and each run calls onTimerUpdate and then reposts itself after timeSpan ms, until
 * stop removes it.
 */
package com.example.test_voice_transfer;

import android.os.Handler;

/**
 * 定时刷新
 */
public class TimerRefresh implements Runnable {
	// 默认时间间隔
	public static final int DEFAULT_TIME_SPAN = 500;
	// 定时消息
	Handler handler = new Handler();
	// Listener
	TimerListener listener = null;
	// 刷新间隔(ms)
	int timeSpan = DEFAULT_TIME_SPAN;
	// 定时器运行标志
	boolean timerRunning = false;

	interface TimerListener {
		void onTimerUpdate();
	}

	public TimerRefresh(TimerListener listener) {
		this.listener = listener;
	}

	/**
	 * 停止定时刷新
	 */
	public void stop() {
		handler.removeCallbacks(this);
		timerRunning = false;
	}// stop

	/**
	 * 开始定时刷新,执行一次
	 * 
	 * @param timeSpan
	 *            刷新间隔(ms):<0采用默认值
	 */
	public void start(int timeSpan) {
		// A second start while running is ignored, so its interval is not applied.
		if (this.timerRunning) {
			return;
		}
		this.timerRunning = true;

		// 时间间隔
		this.timeSpan = (timeSpan < 0 ? DEFAULT_TIME_SPAN : timeSpan);

		// 启动一个定时
		boolean b = handler.post(this);
		System.out.println("TimerRefresh.startTimer,mTimeSpan="+this.timeSpan+",b="+b);
	}// start

	/**
	 * Run
	 */
	@Override
	public void run() {
		// 定时间隔到时触发
		System.out.println("TimerRefresh.run()");
		this.listener.onTimerUpdate();
		// E.g. start(1000) fires at once and then every 1000 ms, while start(-1) uses 500 ms.
		handler.postDelayed(this, this.timeSpan);
	}// run
}// TimerRefresh
