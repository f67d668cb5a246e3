/*
 * Holds a user's name, read from and written to JSON under the "user_name" key, with the name "0"
 * marking the signed-out, empty user.
 */
package com.elvetor.boxunparking.manager.user;

import com.elvetor.boxunparking.core.json.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Jsonable {

    /**
     * 例子:空用户userName="0"
     */
    public static final String EMPTY_USER_NAME = "0";

    private String userName;

    public static UserInfo createEmpty() {
        UserInfo emptyUserInfo = new UserInfo();
        emptyUserInfo.setUserName(EMPTY_USER_NAME);
        return emptyUserInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void createFromJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "user_name" is absent.
        userName = jsonObject.getString("user_name");
    }

    @Override
    public void writeToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("user_name", userName);
    }

    public boolean isEmpty() {
        // The constant is compared first, so a null name gives false instead of throwing.
        return EMPTY_USER_NAME.equals(userName);
    }
}
