/*
 * Builds and posts notifications that open an APK install screen, and checks whether the app may
 * post notifications. init must run first: it stores the application context and
 * NotificationManager in static fields that every instance method reads, and getAppNotification
 * hands out one lazily created instance. Both show methods build their tap action from install,
 * which wraps the file path in a view intent. Both post under id 0, so each call replaces
 * whichever notification was posted last.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.elvetor.boxunparking.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class INotification {
	/**
	 * Single lazily created instance; the null check in getAppNotification is not synchronized.
	 */
	private static INotification notification=null;
	private static Context context;
	private static NotificationManager notificationManager;
	public static INotification getAppNotification() {
		if(notification == null){
			notification = new INotification();
		}
		return notification;
	}

	private static String defaultDownloadTip = "apk downloaded";

	public static void init(Context appContext){
		context = appContext;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Replaces the ticker fallback with a string resource; until init runs, the literal above
		// is used.
		defaultDownloadTip = context.getString(R.string.dialog_cancel);

	}
	/**
	 * Posts an ongoing notification that the user cannot clear, whose tap launches the installer
	 * for filePath.
	 */
	public void showInstallNotification(String appName, String content, String filePath){
		Notification.Builder builder = new Notification.Builder(context);
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
		// updated with the newest install intent.
		builder.setContentIntent(PendingIntent.getActivity(context,0, install(context, filePath), PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(appName);
		builder.setContentText(content);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(false);
		builder.setTicker(defaultDownloadTip);
		builder.setOngoing(true);
		builder.setNumber(20);
		Notification notification = builder.build();
		// Assignment replaces every flag the builder set, leaving FLAG_NO_CLEAR alone.
		notification.flags = Notification.FLAG_NO_CLEAR;
		if (notificationManager != null) {
			notificationManager.notify(0,notification);
		}
	}

	/**
	 * Posts a dismissible notification with a custom layout; the tap action is attached to the
	 * layout's root view through setOnClickPendingIntent, not through setContentIntent.
	 */
	public void showNotification(String appName, String content, String filePath){
		//自定义通知的布局
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		remoteViews.setTextViewText(R.id.title, appName);
		remoteViews.setTextViewText(R.id.summary, content);
		remoteViews.setOnClickPendingIntent(R.id.notification_view, PendingIntent.getActivity(context, 0, install(context, filePath), PendingIntent.FLAG_UPDATE_CURRENT));

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(appName);
		builder.setContentText(content);
		builder.setTicker(appName);
		builder.setAutoCancel(true);
		builder.setContent(remoteViews);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		Notification notification = builder.build();
		// As above, assignment leaves only FLAG_AUTO_CANCEL set on the built notification.
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		//发送通知
		notificationManager.notify(0, notification);
	}

	/**
	 * 获取安装的intent
	 * @param filePath
	 * @param mContext
	 * @return
	 */
	public static Intent install(Context mContext,String filePath){
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context, such as a
		// notification's PendingIntent.
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		Uri uri = null;
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N on, a FileProvider content URI under this authority is used in place
			// of the raw file URI, and the read grant lets the installer open it.
			uri = FileProvider.getUriForFile(mContext, "com.elvetor.boxunparking", file);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		// If no URI was produced, the method returns null instead of an intent.
		if(uri!=null){
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		}else {
			i = null;
		}
		return i;
	}

	/**
	 * Looks up the int overload of checkOpNoThrow and the OP_POST_NOTIFICATION field by
	 * reflection, then compares the op's mode for this uid and package with MODE_ALLOWED. Any
	 * reflection failure falls through to true, so the method reports enabled when it cannot tell.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isNotificationEnable(Context context) {

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;
		Class appOpsClass = null;
		//通过反射查询通知权限的 AppOps 状态
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
			// The field is static, so the argument passed to get is ignored.
			int value = (Integer)opPostNotificationValue.get(Integer.class);
			return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) ==
					AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isNoticeEable(){
		// Relies on the context set by init.
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
