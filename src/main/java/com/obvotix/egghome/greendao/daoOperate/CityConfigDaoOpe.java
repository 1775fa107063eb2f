/*
 * Static helpers that fetch the CityConfig DAO from the app-wide session on every call and run a
 * single operation through it. The operations are insert-or-replace, a full-row update, or loading
 * all rows. Nothing is kept between calls.
 */
package com.obvotix.egghome.greendao.daoOperate;

import android.content.Context;

import com.obvotix.egghome.greendao.DbManager;
import com.obvotix.egghome.greendao.dao.CityConfigDao;
import com.obvotix.egghome.greendao.dao.DaoSession;
import com.obvotix.egghome.greendao.entity.CityConfig;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 类描述：数据库操作类
 */

public class CityConfigDaoOpe {
    /**
     *  插入对象，如果存在则替换
     * */
    public static void saveData(Context context, CityConfig client) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        CityConfigDao cityConfigDao = daoSession.getCityConfigDao();
        //真正插入操作
        cityConfigDao.insertOrReplace(client);
    }
    /**
     * 更新所有字段
     */
    public static void updateData(Context context, CityConfig client){
        DaoSession daoSession = DbManager.getDaoSession(context);
        CityConfigDao cityConfigDao = daoSession.getCityConfigDao();
        //update操作
        cityConfigDao.update(client);
    }
    /**
     * 查询所有
     */
    public static List<CityConfig> queryAll(Context context){
        //找到DAO
        DaoSession daoSession = DbManager.getDaoSession(context);
        CityConfigDao cityConfigDao = daoSession.getCityConfigDao();
        //创建查询语句
        QueryBuilder<CityConfig> qb = cityConfigDao.queryBuilder();
        // Returns every row of the table, with no ordering applied.
        return qb.build().list();
    }
}
