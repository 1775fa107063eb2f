/*
 * Holds three host strings and an int up value, each stored and returned unchanged.
 */
package com.obvotix.egghome.api.response;

public class InitServerHostResp {

    private String usersHost;
    private String contentHost;
    private String adHost;
    /**
     * Primitive int, so it reads 0 until setUp is called.
     */
    private int up ;

    public String getContentHost() {
        return contentHost;
    }
    public  String getAdHost() { return adHost; }

    public void setAdHost(String adHost) { this.adHost = adHost; }

    public void setContentHost(String contentHost) { this.contentHost = contentHost; }

    public String getUsersHost() {
        return usersHost;
    }

    public void setUsersHost(String usersHost) {
        this.usersHost = usersHost;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }
}
