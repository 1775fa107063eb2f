/*
 * Mutable holder for several int counters, two strings and a list of FansPackageConfig; each
 * accessor reads or writes its field directly, so callers see exactly what was stored.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.FansPackageConfig;

import java.util.List;

public class BonusResp {
    /**
     * Int counters start at 0, so a caller cannot tell an unset counter from one set to zero.
     */
    private int fans_active;
    private int fans_commission;
    private int all;
    private String pic;
    private String nickname;
    private int fans_num;
    private int fans_package;
    /**
     * Package-private, unlike the other fields, so code in this package can reach it without the
     * accessor; it stays null until setList is called.
     */
    List<FansPackageConfig> list;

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

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getFans_active() {
        return fans_active;
    }

    public void setFans_active(int fans_active) {
        this.fans_active = fans_active;
    }

    public int getFans_commission() {
        return fans_commission;
    }

    public void setFans_commission(int fans_commission) {
        this.fans_commission = fans_commission;
    }

    public int getFans_package() {
        return fans_package;
    }

    public void setFans_package(int fans_package) {
        this.fans_package = fans_package;
    }

    public List<FansPackageConfig> getList() {
        return list;
    }

    /**
     * Stores the given reference, so later changes to that list show through getList.
     */
    public void setList(List<FansPackageConfig> list) {
        this.list = list;
    }
}
