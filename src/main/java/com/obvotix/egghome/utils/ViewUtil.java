/*
 * Shows a toast without a caller context by using App's context. Info, warning and error carry
 * their mark by default; success asks for one explicitly, and normal has none.
 */
package com.obvotix.egghome.utils;

import com.obvotix.egghome.App;

/**
 * Context-free messages: the type picks the toast kind (1 info, 2 success, 3 warning, 4 error,
 * anything else normal).
 */
public class ViewUtil {

    /**
     * show() is called here, so callers get no Toast back that they could cancel.
     */
    public static void showMessage(int type, String msg) {
        switch (type) {
            case 1:
                ToastUtil.info(App.getContext(), msg).show();
                break;
            case 2:
                ToastUtil.success(App.getContext(), msg, true).show();
                break;
            case 3:
                ToastUtil.warning(App.getContext(), msg).show();
                break;
            case 4:
                ToastUtil.error(App.getContext(), msg).show();
                break;
            default:
                ToastUtil.normal(App.getContext(), msg).show();
                break;
        }
    }
}
