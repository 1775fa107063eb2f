/*
 * Serializable generic reply that carries a numeric code, a message and a typed data payload as
 * public fields. toString prints each of them on its own indented line.
 */
package com.obvotix.egghome.entity;

import java.io.Serializable;

/**
 * 描述:通用的JavaBean
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
