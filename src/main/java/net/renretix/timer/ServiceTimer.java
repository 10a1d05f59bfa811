/*
 * Runs the countdown in the background: onStartCommand reads an event type and state code from the
 * intent and routes to startTimer, stopTimer or a state reload. startTimer saves the start time,
 * sets a wake-up alarm for the end in mode 2, posts a foreground notification and starts a
 * one-second Timer; updateNotification and onTimerEnd expect that setup to exist. The fields
 * running, leftTime, timerMode, timer and the wake lock are shared by these methods, and both
 * stopTimer and state code 3 save state, cancel the alarm and the Timer and remove notification
 * 100.
 */
package net.renretix.timer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.Timer;

import net.renretix.timerbh.R;

/**
 * 计时服务
 */
public class ServiceTimer extends Service{

	/**
	 * 线程锁定字节。
	 */
	byte[] lock = new byte[0];
	
	/**
	 * 服务运行时处理通知的Handler。
	 */
	final Handler handler = new ServiceTimerHandler(this);
	
	/**
	 * 计时类。
	 */
	private Timer timer;
	
	/**
	 * 当前倒计时状态。
	 */
	boolean running;

	/**
	 * 是否已经持有保持唤醒锁定。
	 */
	boolean wakeLockHeld;

	/**
	 * 倒计时结束时获得的保持唤醒锁定。
	 */
	PowerManager.WakeLock wakeLock;
	
	/**
	 * 当前剩余时间，0代表无倒计时（或倒计时结束）
	 */
	int leftTime;

	/**
	 * 倒计时模式
	 */
	int timerMode;
	
	/**
	 * 查询结果回调--加载通知栏的主题颜色。
	 */
	private ResultCallback shadeCallback = new ServiceShadeCallback(this);
	
	/**
	 * 查询结果回调--加载当前剩余时间。
	 */
	private ResultCallback stateCallback = new ServiceTimeCallback(this);

	/**
	 * 通知栏管理器
	 */
	NotificationManager notificationManager;
	
	/**
	 * 自定义的通知 
	 */
	Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//默认为无，当前无倒计时
		running = false;
	
		//没有获得保持唤醒锁定
		wakeLockHeld = false;
		
		//默认为无剩余时间
		leftTime = 0;
		
		//默认倒计时模式
		timerMode = 2;
	}
	
	@Override
	public void onDestroy() {
		//将倒计时状态归0
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (notificationManager != null) {
			notificationManager.cancel(100);
		}
		this.stopForeground(true);
		
		//释放保持唤醒锁定
		try {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception ex) {
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY makes the system restart the service after it is killed, redelivering a
		// null intent, which the bundle check below treats like a plain start.
		int result = START_STICKY;
		
		
		Bundle bundle = intent != null ? intent.getExtras() : null;
		
		// A null bundle, from a sticky restart or an intent with no extras, reloads the last saved
		// state with task argument 0.
		if (bundle == null) {
			//启动，装载上次的状态
			ServicePrefsLoadTask loadTask = new ServicePrefsLoadTask(this);
			loadTask.setCallback(stateCallback);
			loadTask.startTask(0);
			
		} else {
			//处理消息
			int eventType = bundle.getInt("Timer_event_type");
			// A missing Timer_event_type reads as 0 and matches no branch, so such an intent
			// changes nothing.
			if (eventType == 1) {
				//处理计时状态变化
				int timerState = bundle.getInt("timerstatecode", 1);
				// Codes 1, 2, 5 and 6 all run stopTimer, as does an intent without timerstatecode
				// since it defaults to 1; any code not listed is ignored.
				switch (timerState) {
				case 1:
					//立即停向停止状态
					stopTimer();
					break;
					
				case 3:
					// Code 3 stores the incoming mode and time with start marker -1 and tears down
					// like stopTimer, but without stopTimer's -2 save.
					timerMode = bundle.getInt("timer_mode");
					leftTime = bundle.getInt("LEFT_TIME", 0);

					saveState(-1, leftTime, timerMode);
					
					cancelAlarm();
					
					running = false;
					if (timer != null) {
						timer.purge();
						timer.cancel();
						timer = null;
					}
					if (notificationManager != null) {
						stopForeground(true);
						notificationManager.cancel(100);
					}
					break;

				case 4:
					timerMode = bundle.getInt("timer_mode");
					leftTime = bundle.getInt("LEFT_TIME", 0);
					startTimer();
					break;
					
				case 2:
					//无，更新为stop状态
					stopTimer();
					break;
					
				case 5:
					//更新为stop状态
					stopTimer();
					break;

				case 6:
					//更新为stop状态
					stopTimer();
					break;
					
				case 7:
					// Code 7 stops the service only when no countdown is running, so an active
					// countdown keeps its notification and Timer.
					if (!running) {
						//确保当前没有活动。
						stopSelf();
					}
					break;
				}
				
			} else if (eventType == 2) {
				//初始化事件，读取倒计时状态。
				ServicePrefsLoadTask loadTask = new ServicePrefsLoadTask(this);
				loadTask.setCallback(stateCallback);
				loadTask.startTask(1);
			}  else if (eventType == 3) {
				//定时结束事件，读取倒计时状态。
				ServicePrefsLoadTask loadTask = new ServicePrefsLoadTask(this);
				loadTask.setCallback(stateCallback);
				loadTask.startTask(1);
			} 
		}
	
		return result;
	}

	/**
	 * 停止当前计时器。
	 */
	private void stopTimer() {
		
		//停止当前计时
		saveState(-2, leftTime, timerMode);
		
		// Cancelling here keeps the alarm set by startTimer from later delivering event type 3 to
		// a stopped countdown.
		cancelAlarm();
		
		running = false;
		if (timer != null) {
			// purge drops cancelled tasks and cancel ends the Timer thread; startTimer creates a
			// new Timer because a cancelled one cannot be scheduled again.
			timer.purge();
			timer.cancel();
			timer = null;
		}
		if (notificationManager != null) {
			this.stopForeground(true);
			notificationManager.cancel(100);
		}
	}

	/**
	 * 广播当前剩余时间和倒计时模式。
	 */
	final void sendTimeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("net.renretix.eztimer.updatetimeaction");
		intent.putExtra("LEFT_TIME", leftTime);
		intent.putExtra("timer_mode", timerMode);
		intent.putExtra("timerstatecode", 4);
		sendBroadcast(intent);
	}
	

	/**
	 * 开始计时器。
	 */
	final void startTimer() {
		
		//设置倒计时的开始时间和剩余时间
		long now = System.currentTimeMillis();

		//记录计时开始时间
		saveState(now, leftTime, timerMode);
		
		// The alarm is set only in mode 2 with more than one second left; for leftTime 90 it fires
		// 90000 ms after now, and RTC_WAKEUP wakes the device for it.
		if (timerMode == 2 && leftTime > 1) {
			long triggerTime = now + leftTime * 1000;
			// Same action, package and request code 0 as cancelAlarm builds, since
			// AlarmManager.cancel matches on those and ignores extras.
			Intent intent = new Intent("net.renretix.timer.timerservice").setPackage(getPackageName());
			Bundle bundle = new Bundle();
			bundle.putInt("Timer_event_type", 3);
			intent.putExtras(bundle);
			PendingIntent pendingIntent  = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarm.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
		}
		
		//设定为开始倒计时状态
		running = true;
		
		//没有获得保持唤醒锁定
		if (wakeLock != null && wakeLock.isHeld()) {
			// A lock still held from the last end is released and wakeLockHeld reset, so
			// onTimerEnd can wake the screen again for this countdown.
			wakeLock.release();
		}
		wakeLockHeld = false;
		
        Intent i = new Intent(this, TimerMain.class);    // 新建Intent，用于action跳转
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);  // 新建PendingIntent  
        //设置通知栏图标和标题等
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.logo_notif_48;
        CharSequence tickerText = getResources().getString(R.string.service_timer_notif_tip);
        notification = new Notification();
        notification.icon = icon;// 通知图标
        notification.flags = Notification.FLAG_ONGOING_EVENT;// 持续运行的通知
        notification.tickerText = tickerText;// 通知出现在状态栏时，在状态栏显示的内容
        RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.timer_notification); // 定义了一个RemoteViews类型的变量，以便之后对于layout文件图形、文字和颜色的操作。/
        notification.contentView = contentView;// 配置到notification对象中
        notification.contentIntent = contentIntent;
        
        // Id 100 is shared with updateNotification and every cancel in this class; running in the
        // foreground makes the system far less likely to kill the service.
        this.startForeground(100, notification);
        
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		final int TIMER_INTERVAL = 1000;
		timer.schedule(new ServiceTickTask(this), 1200, TIMER_INTERVAL);
		
		//加载当前剩余时间，并更新通知。
		ServiceLoadTask loadTask = new ServiceLoadTask(this);
		loadTask.setCallback(shadeCallback);
		loadTask.startTask(0);
	}

	/**
	 * 在通知栏中显示剩余时间（分:秒）。
	 */
	final void updateNotification() {
		// Needs notification and notificationManager from startTimer. Negative times clamp to 0;
		// leftTime 125 gives sec 5 and min 2, shown as 02:05, and 6000 gives 100:00.
		RemoteViews contentView = notification.contentView;
		int seconds = Math.max(0, leftTime);
		int sec = seconds % 60;
		int min = (seconds - sec) / 60;
		DecimalFormat format = new DecimalFormat("00");
		contentView.setTextViewText(R.id.timer_notification_tv_time, format.format(min) + ":" + format.format(sec));
		notificationManager.notify(100, notification);
	}

	/**
	 * 倒计时结束时唤醒屏幕并打开主界面。
	 */
	final void onTimerEnd() {
		if (!wakeLockHeld) {
			wakeLockHeld = true;
			try {
				PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// ACQUIRE_CAUSES_WAKEUP turns the screen on and ON_AFTER_RELEASE keeps it lit
				// briefly after release; a failure here is caught so the main screen still opens.
				wakeLock = pManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "net.renretix.timer");
				wakeLock.acquire();
			} catch (Exception ex) {
			}
			Intent intent = new Intent();
			intent.setClass(this, TimerMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			notificationManager.cancel(100);
			saveState(-2, leftTime, timerMode);
			cancelAlarm();
		}
	}
	
	/**
	 * 停止定时闹钟
	 */
	final void cancelAlarm() {
		//关闭后，取消定时结束闹钟
		Intent intent = new Intent("net.renretix.timer.timerservice").setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("Timer_event_type", 3);
		
		intent.putExtras(bundle);
		PendingIntent pendingIntent  = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
		alarm.cancel(pendingIntent);
	}

	/**
	 * 更新倒计时设置。
	 * @param buildTime 计时开始时间
	 * @param leftTime 倒计时时长
	 * @param timerMode 倒计时模式
	 */
	final void saveState(long buildTime, int leftTime, int timerMode) {
		//更新配置
		if (timerMode == 2) {
			//剩余时间大于1秒时，才记录开始时间。
			if (buildTime > 0) {
				// In mode 2 a positive start time is written only when more than one second is
				// left: saveState(now, 1, 2) writes nothing, while saveState(-2, 1, 2) or a call
				// in any other mode writes.
				if (leftTime > 1) {
					//更新
					ServiceSaveThread saveThread = new ServiceSaveThread(this, buildTime, leftTime, timerMode);
					saveThread.start();
				}
			} else {
				//更新
				ServiceSaveThread saveThread = new ServiceSaveThread(this, buildTime, leftTime, timerMode);
				saveThread.start();
			}
		} else {
			//更新
			ServiceSaveThread saveThread = new ServiceSaveThread(this, buildTime, leftTime, timerMode);
			saveThread.start();
		}
	}
}
