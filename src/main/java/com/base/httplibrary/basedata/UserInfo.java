/*
 * Plain holder for a user's profile, with every field held as a String. id, phone, focusNumber and
 * funNumber have setters but no getters, so this class cannot read them back.
 */
package com.base.httplibrary.basedata;

public class UserInfo {
    private String id;
    private String photoUrl;
    private String nick;
    private String phone;
    private String job;
    private String sex;
    private String birthday;
    private String address;
    /**
     * Counts are held as text, so numeric use needs parsing that copes with empty or non-numeric
     * values.
     */
    private String focusNumber;
    private String funNumber;
    private String is_wxuser;

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFocusNumber(String focusNumber) {
        this.focusNumber = focusNumber;
    }

    public void setFunNumber(String funNumber) {
        this.funNumber = funNumber;
    }

    public String getIs_wxuser() {
        return is_wxuser;
    }

    public void setIs_wxuser(String is_wxuser) {
        this.is_wxuser = is_wxuser;
    }
}
