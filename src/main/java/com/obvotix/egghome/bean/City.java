/*
 * Pairs a city name with its pinyin, both set once in the constructor and never changed
 * afterwards, since no setters exist.
 */
package com.obvotix.egghome.bean;

/**
 * A city of the city list, with its pinyin for sorting and the letter index.
 */
public class City {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
