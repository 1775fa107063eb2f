/*
 * Extends BaseResult with account data: numeric ids, contact and profile strings, and status
 * values. Most non-string fields use wrapper types (Integer, Boolean, Long), so unlike primitive
 * fields they stay null when unset, and callers must check them before unboxing. Every accessor is
 * a direct pass-through.
 */
package com.obvotix.egghome.api.response;

public class LoginResp extends BaseResult {

    private String uid;

    /**
     * Integer, not int, so unboxing a null id, as in int x = getId(), throws NullPointerException.
     */
    private Integer id;

    private String phone_number;

    private String mail;

    private String signature;

    /**
     * Stored exactly as given, and getPassword returns it as-is.
     */
    private String password;

    private String nickname;

    private String portrait;

    /**
     * Integer here, so unlike the int fans_num in the other responses it can be null.
     */
    private Integer fans_num;

    private String gender;

    /**
     * The Boolean wrappers have three states: true, false, and null when absent. A direct test
     * such as if (getActivate()) throws when the value is null.
     */
    private Boolean activate;

    private Boolean locked;

    private String country;

    private String district;

    private String online;

    private String state;

    /**
     * Long wrapper, null when absent, so check it before unboxing or comparing with ==.
     */
    private Long authority;

    /**
     * Setters in this first group take underscore-prefixed parameters, but each still just assigns
     * the field.
     */
    public void setUid(String _uid){
        this.uid = _uid;
    }
    public String getUid(){
        return this.uid;
    }
    public void setPhone_number(String _phone_number){
        this.phone_number = _phone_number;
    }
    public String getPhone_number(){
        return this.phone_number;
    }
    public void setMail(String _mail){
        this.mail = _mail;
    }
    public String getMail(){
        return this.mail;
    }
    public void setPassword(String _password){
        this.password = _password;
    }
    public String getPassword(){
        return this.password;
    }
    public void setNickname(String _nickname){
        this.nickname = _nickname;
    }
    public String getNickname(){
        return this.nickname;
    }
    public void setPortrait(String _portrait){
        this.portrait = _portrait;
    }
    public String getPortrait(){
        return this.portrait;
    }
    public void setGender(String _gender){
        this.gender = _gender;
    }
    public String getGender(){
        return this.gender;
    }
    public void setActivate(Boolean _activate){
        this.activate = _activate;
    }
    public Boolean getActivate(){
        return this.activate;
    }
    public void setLocked(Boolean _locked){
        this.locked = _locked;
    }
    public Boolean getLocked(){
        return this.locked;
    }
    public void setCountry(String _country){
        this.country = _country;
    }
    public String getCountry(){
        return this.country;
    }
    public void setDistrict(String _district){
        this.district = _district;
    }
    public String getDistrict(){
        return this.district;
    }
    public void setOnline(String _online){
        this.online = _online;
    }
    public String getOnline(){
        return this.online;
    }
    public void setState(String _state){
        this.state = _state;
    }
    public String getState(){
        return this.state;
    }
    public void setAuthority(Long _authority){
        this.authority = _authority;
    }
    public Long getAuthority(){
        return this.authority;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFans_num() {
        return fans_num;
    }

    public void setFans_num(Integer fans_num) {
        this.fans_num = fans_num;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
