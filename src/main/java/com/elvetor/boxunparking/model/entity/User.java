/*
 * Mutable holder for four profile strings, each with a getter and setter. It does no validation,
 * so null or empty values are sent exactly as the caller left them.
 */
package com.elvetor.boxunparking.model.entity;

/**
 * Profile fields that the profile editor sends: user id, avatar URL, nickname and signature.
 */
public class User {
    private String userid;
    private String avatar;
    /**
     * nick and intro are free text, and this class sets no length limit on them.
     */
    private String nick;
    private String intro;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
