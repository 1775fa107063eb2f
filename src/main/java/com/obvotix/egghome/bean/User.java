/*
 * Holds the logged-in user on the phone. The six-argument constructor sets every field except uid,
 * which only setUid sets. id, phone_number, password and gender have no getters here, and only
 * uid, pic and nickname can change.
 */
package com.obvotix.egghome.bean;

/**
 * The logged-in user as kept on the phone.
 */
public class User {
    /**
     * Boxed, so a user built with the empty constructor has a null id.
     */
    private Integer id;
    private String uid;
    private String phone_number;
    private String password;
    private String pic;
    private String nickname;
    private String gender;

    public User() {
    }

    public User(Integer id, String phone_number, String password, String pic, String nickname, String gender) {
        this.id = id;
        this.phone_number = phone_number;
        this.password = password;
        this.pic = pic;
        this.nickname = nickname;
        this.gender = gender;
    }

    public Integer getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
