/*
 * Handles push messages delivered to the Umeng intent service. onMessage parses the "body" extra
 * into a UMessage and passes it to dispatchMessage. When isAppInForeground reports the app in
 * front, sendBroadcastForCustom sends a broadcast chosen by the custom code; otherwise
 * showNotification posts a notification that opens MainActivity. The app instance and notification
 * manager are fetched once per service instance and shared by these methods.
 */
package com.lanvatec.artemis.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvatec.artemis.ActionConstants;
import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.activity.MainActivity;
import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService{

	private static final String TAG = MyPushIntentService.class.getName();
	
	/**
	 * Field initializers and the instance block below run in textual order, so app is already set
	 * when the block looks up the notification service.
	 */
	LanvatecApplication app = LanvatecApplication.getInstance();
	NotificationManager notificationManager;
	{
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		
		try {
			// A missing or malformed body makes the parse throw. The catch below absorbs it, so
			// the message is dropped without dispatch.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			System.out.println(msg.extra.toString());
			Log.d(TAG, "message="+message);    //消息体
			Log.d(TAG, "custom="+msg.custom);
			
			System.out.println("message=。。。。。。。。。"+message);
			System.out.println("custom="+msg.custom);

			dispatchMessage(msg);
		} catch (Exception e) {
			// Any failure in parsing or dispatch ends here; it is only logged and nothing is
			// retried.
			Log.e(TAG, e.getMessage());
		}
		
	}

	private void dispatchMessage(UMessage msg) {
		// Exactly one path runs per message: a broadcast in the foreground or a notification in
		// the background, never both.
		if(isAppInForeground()){  //前台
			sendBroadcastForCustom(msg);
		}else{                    //后台
			showNotification(msg);
		}
	}
	
	private void sendBroadcastForCustom(UMessage msg) {
		// Only codes "1" and "99" send a broadcast; "2", "10" and any other code do nothing here.
		// A null custom throws NullPointerException, which the catch in onMessage absorbs.
		if(msg.custom.equals("1")){
			Intent intent= new Intent(ActionConstants.refreshAction);
			// Only receivers holding the named permission get this broadcast.
			app.sendBroadcast(intent, "com.android.permission.RECV_MSG");
		}else if(msg.custom.equals("2")){   // no broadcast for this type
		}else if(msg.custom.equals("10")){    // no broadcast for this type

		}else if(msg.custom.equals("99")){
			Intent intent= new Intent(ActionConstants.loginOtherAction);
			app.sendBroadcast(intent, "com.android.permission.RECV_MSG");
			
		}
	}

	private void showNotification(UMessage msg) {
		PendingIntent pi;
		if (msg.custom.equals("99")) {
			Intent intent = new Intent(app, MainActivity.class);
			pi = PendingIntent.getActivity(app, 0, intent, 0);
		} else {
			Intent intent = new Intent(app, MainActivity.class);
			pi = PendingIntent.getActivity(app, 0, intent, 0);
		}
		Notification.Builder builder = new Notification.Builder(this);
		// From Android 8 a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so repeating
			// this call for each notification still leaves a single "push" channel.
			notificationManager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("push");
		}
		Notification noti = builder
				.setAutoCancel(true).setContentTitle(msg.title)
				.setContentText(msg.text).setContentIntent(pi)
				.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis())
				.build();
		// The fixed id 0 makes each new notification replace the previous one rather than
		// stacking.
		notificationManager.notify(0, noti);
	}

	/**
     * get running activity
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public String getTopActivityClassName(Context context){
           String topActivityClassName = null;
           ActivityManager activityManager =(ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
           List<ActivityManager.RunningTaskInfo> runningTaskInfos =activityManager.getRunningTasks(1) ;
           // The list is empty when no screen of the app is open, e.g. when a push starts the app.
           if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
                 ComponentName f=runningTaskInfos.get(0).topActivity;
                 // This is the fully qualified class name, which isAppInForeground checks for the
                 // package name as a prefix.
                 topActivityClassName= f.getClassName();
           }
           return topActivityClassName;
    }
    
    /**
     * 判断是前台还是后台
     * @return
     */
    public boolean isAppInForeground(){
           // For example, package "a.b" with top class "a.b.ui.Home" and foreground importance
           // gives true. A top class "x.y.Home" or a null top class gives false.
           boolean isForeground=false;
           String packageName = getAppPackageName(app);
           String topActivityClassName = getTopActivityClassName(app);
           // Current Android versions report only this app's own tasks, so the process's importance
           // tells whether the app is in front.
           ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
           // getMyMemoryState fills state for the calling process only, so importance describes
           // this app.
           ActivityManager.getMyMemoryState(state);
           System.out.println("packageName="+packageName+",topActivityClassName="+topActivityClassName);
           // The app counts as foreground only when its process is in front and the top activity's
           // class name begins with this package name.
           if(state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                 && packageName!=null  && topActivityClassName!=null  &&  topActivityClassName.startsWith(packageName)){
              System.out.println("---> isRunningForeGround");
              isForeground=true ;
           } else {
                 System.out.println("---> isRunningBackGround");
                 isForeground=false ;
           }
           return isForeground;
    }
    
    /**
     * The prefix that isAppInForeground expects top activity class names to carry.
     */
    public String getAppPackageName(Context cxt){
       String packageName = cxt.getPackageName();
       return packageName;
 }
}
