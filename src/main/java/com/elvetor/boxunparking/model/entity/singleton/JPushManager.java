/*
 * Queues JPush alias changes on a Handler and keeps the current alias and its index in a private
 * preferences file. init must run before removeAlias or the cache methods, because they use the
 * SharedPreferences it opens. setAlias and removeAlias only post messages. The handler later calls
 * JPushInterface with the stored context, so that context must also be set before those messages
 * run.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.elvetor.boxunparking.log.LogUtils;

public class JPushManager {
	private Context context;

	public static final String JPUSH_CACHE = "jpush_cache";
	public static final String JPUSH_CACHE_ALIAS = "jpush_cache_alias";
	public static final String JPUSH_CACHE_ALIAS_INDEX = "jpush_cache_alias_index";

	private static JPushManager manager;
	public static JPushManager getManager(){
		if(manager == null ){
			manager = new JPushManager();
		}
		return manager;
	}

	private SharedPreferences sp;
	public void init(Context context){
		this.context = context;
		sp = context.getSharedPreferences(JPUSH_CACHE, Context.MODE_PRIVATE);
	}

	private final int MSG_SET_ALIAS = 1002;
	private final int MSG_DEL_ALIAS = 1003;

	/**
	 * Passed as the JPush sequence number for set calls; setAlias delays by one minute only when
	 * this is greater than MSG_SET_ALIAS.
	 */
	private int count = MSG_SET_ALIAS;

	public void setAlias(String alias){
		aliasHandler.removeMessages(MSG_DEL_ALIAS);
		Message msg = aliasHandler.obtainMessage();
		msg.obj = alias;
		msg.what = MSG_SET_ALIAS;

		if(count > MSG_SET_ALIAS) {
			aliasHandler.sendMessageDelayed(msg, 1000 * 60);
		} else {
			aliasHandler.sendMessage(msg);
		}
	}
	public void removeAlias(){
		int oldPushId = sp.getInt(JPUSH_CACHE_ALIAS_INDEX, -1);
		// An index of -1 means nothing is cached, so no delete is queued.
		if(oldPushId == -1){
			return ;
		}
		Message msg = aliasHandler.obtainMessage();
		msg.arg1 = oldPushId;
		msg.what = MSG_DEL_ALIAS;
		// The delete runs 30 seconds later, with the cached index as its sequence number.
		aliasHandler.sendMessageDelayed(msg, 1000*30);
	}
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first creates the
	 * manager.
	 */
	private Handler aliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					LogUtils.d("调用 JPush 接口来设置别名" + msg.obj);
					if (msg.obj != null){
						JPushInterface.setAlias(context, count, msg.obj.toString());
						addAliasToCache(count, msg.obj.toString());
					}
					break;
				case MSG_DEL_ALIAS:

					LogUtils.d("调用 JPush 接口来删除别名" );
					JPushInterface.deleteAlias(context, msg.arg1);
					removeAliasFromCache();

					break;
			}
		}
	};

	/**
	 * The two removals are separate asynchronous edits, applied one after the other.
	 */
	public void removeAliasFromCache() {
		sp.edit()
				.remove(JPUSH_CACHE_ALIAS)
				.apply();
		sp.edit()
				.remove(JPUSH_CACHE_ALIAS_INDEX)
				.apply();
	}
	/**
	 * Stores the alias together with the index that removeAlias later reads back.
	 */
	public void addAliasToCache(int index, String alias) {
		sp.edit()
				.putString(JPUSH_CACHE_ALIAS, alias)
				.apply();
		sp.edit()
				.putInt(JPUSH_CACHE_ALIAS_INDEX, index)
				.apply();
	}
}
