/*
 * Sets up the process-wide application state and offers a main-thread Handler plus a registry of
 * managers to the rest of the app. onCreate starts usage statistics, creates the static DB,
 * records the screen size, loads cached user info, and starts push, HTTP, the app model and the
 * image loader. It then hands the remaining SDK setup (init) to an AsyncTask, which is not awaited
 * and may overlap with initLog and initManager. initManager builds the managers in two passes and
 * stores them by class name for getManager. A startup failure inside init is written as stack text
 * to a file on external storage, on Android 6 and later only when storage permissions are held.
 */
package com.elvetor.boxunparking.core.app;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.elvetor.boxunparking.core.imageloader.ImageLoader;
import com.elvetor.boxunparking.db.ISQLite;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.manager.cache.CacheManager;
import com.elvetor.boxunparking.manager.setting.SettingManager;
import com.elvetor.boxunparking.manager.user.UserManager;
import com.elvetor.boxunparking.model.AppModel;
import com.elvetor.boxunparking.model.PCAModel;
import com.elvetor.boxunparking.model.entity.singleton.AMP;
import com.elvetor.boxunparking.model.entity.singleton.INotification;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.model.entity.singleton.ParkUser;
import com.elvetor.boxunparking.utils.FileManager;
import com.baidu.mobstat.StatService;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends MultiDexApplication {
	/**
	 * Set near the end of onCreate; until then getInstance hands out a separately constructed
	 * instance.
	 */
	private static MyApplication myApplication;
	/**
	 * Null until onCreate creates it from the application context.
	 */
	public static ISQLite DB;
	public static final int APP_ID = 10001;// 应用程序ID
	// 日志文件
	public static final String LOG_FILE_NAME = "SampleApp.txt";
	/**
	 * Computed once when the class loads, from the public external storage root; saveStartErr
	 * writes into this directory.
	 */
	public static final String KKY_LOG_DIR = Environment.getExternalStoragePublicDirectory("/").getPath() + "/com.sample.log/";

	/**
	 * Set once in onCreate in pixels, so both keep the orientation the process started in.
	 */
	public static float screenWidth;// 屏幕宽
	public static float screenHeight;// 屏幕高
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created lazily by init on the background thread, so it stays null until that task has
	 * reached it.
	 */
	public static IWXAPI weiXinAPI;

	/**
	 * 得到全局实例
	 */
	public static synchronized MyApplication getInstance() {
		if (myApplication == null) {
			myApplication = new MyApplication();
		}
		return myApplication;
	}

	/**
	 * Bound to the main looper when the class loads, so runnables posted from any thread run on
	 * the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static Handler getHandler() {
		return handler;
	}

	/*
	 * 判断当前所在线程是不是UI线程
	 */
	public static boolean isRunOnUIThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * Filled by initManager; getManager returns null for any class before onCreate finishes or for
	 * a class that was never registered.
	 */
	private HashMap<String, BaseManager> managers = new HashMap<>();

	@Override
	public void onCreate() {
		// 百度统计
		StatService.setDebugOn(false);
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setStartType(true);
		StatService.start(this);
		StatService.setDebugOn(false);
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setStartType(true);
		StatService.start(this);
		super.onCreate();

		DB = new ISQLite(getApplicationContext());
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		getUIPName().equals(getPackageName());

		// 用户缓存信息
		Me.init(this);
		Me.info().loadCache();

		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		JPushManager.getManager().init(this);
		
		Http.init(this);
		AppModel.init(this);
		ImageLoader.getInstance().init(this);

		// Nothing waits for this task, so code that runs after execute may find AMP, ParkUser,
		// FileManager, the WeChat API or the PCA data not yet set up.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected String doInBackground(Object... params) {
				init();
				return "";
			}
		}.execute("");

		initLog();
		// Assigned late, so getInstance called during onCreate, including from the background
		// task, can still build a bare instance; initManager follows, as the managers reach the
		// application through getInstance.
		myApplication = this;
		initManager();
	}

	/**
	 * Any exception stops the remaining steps: if ParkUser.init throws, FileManager, WeChat, crash
	 * reporting and PCA loading are all skipped, and the error ends up only in the log file.
	 */
	public final void init() {
		try {
			showKeyHash();
			AMP.init(this);
			INotification.init(this);
			ParkUser.init(this);
			FileManager.init(this);

			// The null check keeps a second call from creating and registering another API object.
			if (weiXinAPI == null) {
				weiXinAPI = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID, true);
				weiXinAPI.registerApp(WX_APP_ID);
			}
			// 腾讯bug
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
			PCAModel.getModel().loadPCA();
		} catch (Exception e) {
			// From Android 6 (M) storage permissions are granted at runtime, so the file is
			// written only when both are held; earlier versions write without checking.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkMyPermission()) {
					saveStartErr(e);
				}
			} else {
				saveStartErr(e);
			}
		}
	}

	private void initLog() {
		// isLoggable is overridden to accept every priority and tag, so all output goes through
		// whatever the build type.
		Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
				  .showThreadInfo(true)
				  .tag("Bo_xun")
				  		.build()) {
			
				@Override
				public boolean isLoggable(int priority, @Nullable String tag) {
					return true;
				}
			
			
		});
	}

	/**
	 * Logs a Base64 SHA digest of each signing certificate at error level; its own exceptions are
	 * caught so init goes on.
	 */
	private final void showKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				LogUtils.e("Key Hash：" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
		}
	}

	/**
	 * True only when both read and write external storage permissions are granted; it checks read
	 * first and returns at the first one missing.
	 */
	private boolean checkMyPermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Each call appends one entry to the same file, so entries from earlier launches are kept.
	 */
	private void saveStartErr(Exception e) {
		StringBuffer sb = new StringBuffer();
		sb.append("启动异常：");
		sb.append(getTrace(e));

		try {
			File dir = new File(KKY_LOG_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File txtFile = new File(KKY_LOG_DIR, LOG_FILE_NAME);

			try {
				if (!txtFile.exists()) {
					txtFile.createNewFile();
				} else if (!txtFile.isFile()) {
					txtFile.delete();
					txtFile.createNewFile();
				}

				FileWriter fw = new FileWriter(txtFile, true);

				BufferedWriter writer = new BufferedWriter(fw);
				writer.write(sb.toString());
				writer.newLine();
				writer.close();
				fw.close();
			} catch (IOException e_f) {
				e_f.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns the class name, then ": message", then one "Exception:\tat frame" line per frame,
	 * then "Caused by: " with only the cause's frames (not its name or message). With a null
	 * localized message, only the class name comes back: a bare NullPointerException gives
	 * "java.lang.NullPointerException" and no frames. The trace is also printed to standard error.
	 */
	public static String getTrace(Throwable e) {
		StringBuffer buffer = new StringBuffer();
		String message = e.getLocalizedMessage();
		e.printStackTrace();
		String exceptionName = e.getClass().getName();

		if (message == null) {
			return exceptionName;
		}

		buffer.append(exceptionName + ": " + message);

		StackTraceElement[] stackTrace = e.getStackTrace();

		if (stackTrace != null) {
			for (int i = 0; i < stackTrace.length; i++) {
				buffer.append("Exception:");
				buffer.append("\tat ");
				buffer.append(stackTrace[i].toString());
				buffer.append("\n");
			}
		}

		// Only one level of cause is followed.
		if (e.getCause() != null) {
			buffer.append("Caused by: ");

			stackTrace = e.getCause().getStackTrace();

			if (stackTrace != null) {
				for (int i = 0; i < stackTrace.length; i++) {
					buffer.append("Exception:");
					buffer.append("\tat ");
					buffer.append(stackTrace[i].toString());
					buffer.append("\n");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * 运行在主线程
	 *
	 * @param action
	 */
	public void runOnUiThread(Runnable action) {
		// On the UI thread the action runs at once, before this returns; from other threads it is
		// queued, so callers there cannot count on it having run.
		if (!isRunOnUIThread()) {
			handler.post(action);
		} else {
			action.run();
		}
	}

	public void post(Runnable r) {
		handler.post(r);
	}

	/**
	 * count is the delay in milliseconds passed to Handler.postDelayed.
	 */
	public void postDelay(Runnable r, long count) {
		handler.postDelayed(r, count);
	}

	/**
	 * 判断Sd卡是否存在
	 *
	 * @return true:存在,false:不存在
	 */
	public boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage gives false.
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			return true;
		}
		return false;
	}

	/**
	 * Always ends with a separator; it neither creates the directory nor checks that storage is
	 * mounted.
	 */
	public String getApplicationSdCardPath() {
		String sdCardRoot;
		File f = new File(android.os.Environment.getExternalStorageDirectory(), "fsnip/fsn/");
		sdCardRoot = f.getAbsolutePath();
		if (!sdCardRoot.endsWith(File.separator)) {
			sdCardRoot += "/";
		}
		return sdCardRoot;
	}

	/**
	 * Matches this process's pid against the running processes and returns an empty string if none
	 * matches.
	 */
	private String getUIPName() {
		String currentProcName = "";
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				currentProcName = processInfo.processName;
				break;
			}
		}
		return currentProcName;
	}

	/**
	 * Looks up by the exact class name, so asking for a superclass or interface, such as
	 * BaseManager.class, returns null.
	 */
	@SuppressWarnings("unchecked")
	public <V extends BaseManager> V getManager(Class<V> clazz) {
		return (V) managers.get(clazz.getName());
	}

	/**
	 * Every manager gets onCreate and is stored before any gets onAllManagerCreated, so getManager
	 * finds all of them in that second call. The second loop follows HashMap order, not
	 * registration order.
	 */
	private void initManager() {
		List<BaseManager> list = new ArrayList<BaseManager>();
		registerManager(list);

		for (BaseManager manager : list) {
			manager.onCreate(this);
			managers.put(manager.getClass().getName(), manager);
		}

		for (Map.Entry<String, BaseManager> ent : managers.entrySet()) {
			ent.getValue().onAllManagerCreated();
		}
	}

	/**
	 * List order sets the onCreate order; a second instance of the same class would replace the
	 * first in the map.
	 */
	private void registerManager(List<BaseManager> list) {
		list.add(new UserManager());
		list.add(new SettingManager());
		list.add(new CacheManager());
	}
}
