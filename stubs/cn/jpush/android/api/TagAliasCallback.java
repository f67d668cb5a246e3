/*
 * Stand-in for the JPush SDK's TagAliasCallback: receives the result of an alias/tags request
 * (code 0 on success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
