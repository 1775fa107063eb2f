/*
 * Entity stored as a row of CITY_CONFIG; CityConfigDao uses the two-argument constructor when
 * reading rows and the setters when refilling one.
 */
package com.obvotix.egghome.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The chosen or located city (a single row, id 1).
 */
@Entity
public class CityConfig {
    /**
     * A Long so it can be null before insert; the DAO then lets SQLite choose the key and writes
     * it back.
     */
    @Id
    private Long id;
    private String city;

    public CityConfig(Long id, String city) {
        this.id = id;
        this.city = city;
    }

    public CityConfig() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
