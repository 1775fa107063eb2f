/*
 * Serializable generic reply that holds an error flag and a typed results payload as public
 * fields. toString prints both on one line.
 */
package com.obvotix.egghome.entity;

import java.io.Serializable;

/**
 * 描述:通用的JavaBean
 */
public class HResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
   public boolean error;
   public T results;

    @Override
    public String toString() {
        return "HResponse{" +
                "error=" + error +
                ", results=" + results +
                '}';
    }
}
