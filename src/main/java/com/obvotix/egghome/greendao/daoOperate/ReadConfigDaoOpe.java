/*
 * Static helpers for the ReadConfig table; each call looks up the DAO from the app-wide session,
 * then inserts, replaces, deletes, updates or queries. The batch variants ignore null or empty
 * lists and run the whole list in one transaction. Queries cover all rows, a single row by code,
 * rows older than a given time, and offset pages. Nothing is cached here between calls.
 */
package com.obvotix.egghome.greendao.daoOperate;

import android.content.Context;

import com.obvotix.egghome.greendao.DbManager;
import com.obvotix.egghome.greendao.dao.DaoSession;
import com.obvotix.egghome.greendao.dao.ReadConfigDao;
import com.obvotix.egghome.greendao.entity.ReadConfig;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 类描述：数据库操作类
 */

public class ReadConfigDaoOpe {
    /**
     *  插入一条数据
     * */
    public static void insertData(Context context, ReadConfig client) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // A plain insert, unlike saveData, does not replace an existing row that has the same key.
        dao.insert(client);
    }
    /**
     *  插入对象,批量操作
     * */
    public static void insertData(Context context, List<ReadConfig> clients) {
        // A null or empty list returns without touching the database.
        if (clients != null && clients.size() > 0){
            DaoSession daoSession = DbManager.getDaoSession(context);
            ReadConfigDao dao = daoSession.getReadConfigDao();
            // The InTx variant runs all the inserts inside one transaction instead of one per row.
            dao.insertInTx(clients);
        }
    }
    /**
     *  插入对象，如果存在则替换
     * */
    public static void saveData(Context context, ReadConfig client) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        //真正插入操作
        dao.insertOrReplace(client);
    }
    /**
     *  插入对象，如果存在则替换,批量操作
     * */
    public static void saveData(Context context, List<ReadConfig> clients) {
        if (clients != null && clients.size() > 0){
            DaoSession daoSession = DbManager.getDaoSession(context);
            ReadConfigDao dao = daoSession.getReadConfigDao();
            dao.insertOrReplaceInTx(clients);
        }
    }

    public static void deleteData(Context context, ReadConfig client){
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // Deletes by the entity's key, so the object passed in must carry one.
        dao.delete(client);
    }
    public static void deleteByKeyData(Context context, long key){
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // Deletes the row whose primary key equals key; if no row matches, nothing is removed.
        dao.deleteByKey(key);
    }

    public static void deleteAllData(Context context){
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // Removes every row of the table.
        dao.deleteAll();
    }

    /**
     * 更新所有字段
     */
    public static void updateData(Context context, ReadConfig client){
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        //update操作
        dao.update(client);
    }
    /**
     * 查询所有
     */
    public static List<ReadConfig> queryAll(Context context){
        //找到DAO
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        //创建查询语句
        QueryBuilder<ReadConfig> qb = dao.queryBuilder();
        return qb.build().list();
    }

    /**
     * 查询指定条件
     * */
    public static ReadConfig queryWhere(Context context,String code) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // unique() gives null when no row has this code and throws when more than one does, so
        // code is expected to identify at most one row.
        return dao.queryBuilder().where(ReadConfigDao.Properties.Code.
                eq(code)).unique();
    }

    /**
     * 查询time小于指定值的
     * */
    public static List<ReadConfig> queryTimeWhere(Context context,long time) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // The comparison is strictly less than, so a row whose time equals the argument is left
        // out.
        return dao.queryBuilder().
                where(ReadConfigDao.Properties.Time.lt(time)).list();
    }

    /**
     * 分页查询
     * @param firstResult    页码（从0开始）
     * @param maxResult     一页最大大小
     * @param context
     * @return
     */
    public static List<ReadConfig> queryPaging(int firstResult, int maxResult,Context context){
        DaoSession daoSession = DbManager.getDaoSession(context);
        ReadConfigDao dao = daoSession.getReadConfigDao();
        // The offset is page times page size. For example, page 2 with size 10 skips 20 rows and
        // returns rows 21 to 30. No order is set, so pages follow the database's own row order.
        return dao.queryBuilder()
                .offset(firstResult * maxResult) //查询的对象起始位置
                .limit(maxResult) //每页的总数
                .list();
    }
}
