/*
 * The city is fixed in the constructor and only read afterwards.
 */
package com.obvotix.egghome.ui.event;

/**
 * Carries the city just picked.
 */
public class CityChangeEvent {
    private String city;

    public CityChangeEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
