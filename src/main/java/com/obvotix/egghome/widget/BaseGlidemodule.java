package com.obvotix.egghome.widget;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 使用 Glide 4.0时
 * 需要新建一个继承AppGlideModule的类
 * 使用注解@GlideModule标记该类
 */
@GlideModule
public final class BaseGlidemodule extends AppGlideModule {
}
