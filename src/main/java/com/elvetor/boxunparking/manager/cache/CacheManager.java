/*
 * Stores strings and JSON-serialized objects in an ACache whose name is built from the current
 * user's name, so each user gets a separate cache. Every call resolves the cache afresh through
 * getCache, so a user switch in UserManager takes effect on the next call. Object and list methods
 * convert Jsonable values to JSON text and route through the string put and get. In those methods
 * an empty string counts as absent.
 */
package com.elvetor.boxunparking.manager.cache;

import com.elvetor.boxunparking.core.app.BaseManager;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.core.json.JsonUtils;
import com.elvetor.boxunparking.core.json.Jsonable;
import com.elvetor.boxunparking.manager.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据缓存Manager
 */
public class CacheManager extends BaseManager {
    /**
     * Nothing is prepared here because the cache is looked up on each access.
     */
    @Override
    protected void onCreate(MyApplication application) {

    }

    /**
     * For the empty user, whose name is "0", this resolves the cache named "cache_0". It needs
     * UserManager's user info to be set, or getUserName throws.
     */
    private ACache getCache() {
        UserManager userManager = getManager(UserManager.class);
        ACache cache = ACache.get(getMyApplication(), "cache_" + userManager.getUserInfo().getUserName());
        return cache;
    }

    /**
     * 保存缓存
     *
     * @param key   缓存key
     * @param value 保存的值
     */
    public void put(String key, String value) {
        getCache().put(key, value);
    }

    /**
     * 保存缓存
     *
     * @param key      缓存key
     * @param value    保存的值
     * @param saveTime 保存时间
     */
    public void put(String key, String value, int saveTime) {
        getCache().put(key, value, saveTime);
    }

    /**
     * 保存缓存对象
     *
     * @param key  缓存key
     * @param data 保存的对象实例
     */
    public void put(String key, Jsonable data) {
        // A null object is ignored, so any value already stored under the key stays.
        if (data == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            data.writeToJson(jsonObject);
            put(key, jsonObject.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取缓存对象,需要Jsonable对象
     *
     * @param key     缓存key
     * @param objType 对象类型
     * @param <T>     对象类型泛型
     * @return 返回保存的对象实例
     */
    public <T extends Jsonable> T get(String key, Class<T> objType) {
        // A missing entry and a stored empty string both yield null here.
        String json = get(key, "");
        if ("".equals(json)) {
            return null;
        }
        try {
            // objType needs an accessible no-argument constructor. Reflection failures and JSON
            // parse failures alike are rethrown unchecked.
            Jsonable instance = objType.newInstance();
            instance.createFromJson(new JSONObject(json));
            return (T) instance;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public <T extends Jsonable> void putList(String key, List<T> list) {
        // A null list is skipped, leaving any older value in place.
        if (list == null) {
            return;
        }

        try {
            JSONArray jsonArray = JsonUtils.changeList(list);
            put(key, jsonArray.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public <T extends Jsonable> List<T> getList(String key, Class<T> objType) {
        // Always returns a new list, empty when nothing is stored and never null.
        List<T> ret = new ArrayList<>();
        String json = get(key, "");
        if (!json.equals("")) {
            try {
                List<T> nodeList = JsonUtils.changeJsonArray(new JSONArray(json), objType);
                ret.addAll(nodeList);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }


    /**
     * 获取缓存
     *
     * @param key          缓存key
     * @param defaultValue 当没有值的时候，返回的默认值
     * @return 返回取得的缓存数据
     */
    public String get(String key, String defaultValue) {
        String ret = getCache().getAsString(key);
        return ret == null ? defaultValue : ret;
    }

    /**
     * 删除缓存<br/>
     *
     * @param key 要删除的缓存的key
     */
    public void remove(String key) {
        getCache().remove(key);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        getCache().clear();
    }

}
