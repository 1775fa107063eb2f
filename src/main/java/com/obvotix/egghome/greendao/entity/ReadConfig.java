/*
 * Entity stored as a row of READ_CONFIG; ReadConfigDao builds it with the three-argument
 * constructor in column order and refills it through the setters.
 */
package com.obvotix.egghome.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An article already read: its code and when it was first opened (ms).
 */
@Entity
public class ReadConfig {
    /**
     * Left null before insert, then filled with a row id that SQLite never reuses.
     */
    @Id(autoincrement = true)
    private Long id;
    private String code;
    /**
     * Primitive long, so it is never null and is 0 when only the no-argument constructor is used.
     */
    private long time;

    public ReadConfig(Long id, String code, long time) {
        this.id = id;
        this.code = code;
        this.time = time;
    }

    public ReadConfig() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
