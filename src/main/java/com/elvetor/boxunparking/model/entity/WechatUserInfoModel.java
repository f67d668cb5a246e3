package com.elvetor.boxunparking.model.entity;

/**
 * Reply of a WeChat login or phone binding. State "success" carries the user, "false" means the
 * WeChat account (wxOpenId) still has to be bound to a phone, any other state comes with a
 * message. headimgurl and nickname are the WeChat profile's.
 */
public class WechatUserInfoModel {
    private String state;
    private String message;
    private String headimgurl;
    private String nickname;
    private String carNumber;
    private String wxOpenId;
    private UserInfo user;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * The signed-in user as the server keeps him, with the session token.
     */
    public static class UserInfo {
        private String id;
        private String phone;
        private String username;
        private String nickname;
        private String userPic;
        private String signature;
        private String token;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getSignature() {
            return signature;
        }

        public String getToken() {
            return token;
        }
    }
}
