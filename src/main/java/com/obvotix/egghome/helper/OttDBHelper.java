/*
 * Keeps a local SQLite store, ott.db at schema version 3, holding a capped list of read-history
 * entries and a table of profit timing values. Callers get an instance through factory. To record
 * a read, they usually check isExistReadHistoryData, call isFullData to trim the oldest row once
 * 100 rows are reached, then call insertReadHistory. getReadHistory pages the newest rows back out
 * ten at a time. The read and write methods are synchronized on the instance, and each one opens
 * the database on demand through getReadableDatabase or getWritableDatabase. A version change
 * rebuilds only the history table.
 */
package com.obvotix.egghome.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvotix.egghome.api.response.ProfitConfigResp;
import com.obvotix.egghome.api.response.model.PostUserHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own. Every query goes through the SQLiteOpenHelper getters, which reuse
 * one open connection until closeDB closes it.
 */
public class OttDBHelper extends SQLiteOpenHelper {


    // 数据库名称
    private static final String DATABASE_NAME = "ott.db";

    // 数据库版本号
    private static final int VERSION = 3;

    // 阅读记录
    private static final String TABLE_NAME_READ_HISTORY = "ReadHistoryData";

    // 阅读记录---主键id
    private static final String PRIMARY_KEY = "_id";

    // 阅读记录---文章id
    private static final String READ_HISTORY_POSTID = "postId";

    // 阅读记录---文章code;
    private static final String READ_HISTORY_CODE = "code";

    // 阅读记录---文章标题
    private static final String READ_HISTORY_TITLE = "title";

    // 阅读记录---文章缩略图
    private static final String READ_HISTORY_THUMB = "thumb";

    // 阅读记录---文章类型
    private static final String READ_HISTORY_TYPE = "type";

    // 阅读记录---阅读时间
    private static final String READ_HISTORY_TIME = "time";

    // 收益配置----阅读相关
    private static final String TABLE_NAME_PROFIT_CONFIG = "ProfitConfig";

    // 收益配置----阅读文章时间
    private static final String PROFIT_CONFIG_READ_ARTICLE = "readArticleTime";

    // 收益配置----看视频时间
    private static final String PROFIT_CONFIG_WATCH_VIDEO = "watchVideoTime";

    // 创建阅读历史记录表语句
    private static final String SQL_CREATE_TABLE_READ_HISTORY = "CREATE TABLE IF NOT EXISTS ReadHistoryData (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " postId long, code TEXT, title TEXT, thumb TEXT, type TEXT, time TEXT);";
    // 删除阅读历史记录表语句
    private static final String SQL_DELETE_TABLE_READ_HISTORY = "DROP TABLE IF EXISTS ReadHistoryData";
    //删除最早的 阅读历史记录
    private static final String SQL_DELETE_MIN_READ_HISTORY = "DELETE FROM ReadHistoryData WHERE _id = ?";


    //查询 阅读历史是否满数据，最多100条阅读记录
    private static final String SQL_QUERY_READ_HISTORY_ISFULL = "SELECT * FROM ReadHistoryData ORDER BY _id desc";
    //查询存在相同的阅读历史
    private static final String SQL_QUERY_READ_HISTORY = "SELECT * FROM ReadHistoryData WHERE postId = ?";
    //查询阅读历史(限制最新的10条数据,查询最新的某页)
    private static final String SQL_QUERY_READ_HISTORY_LIMIT = "SELECT * FROM ReadHistoryData ORDER BY _id desc LIMIT 10 OFFSET ?";

    // 创建阅读配置表语句
    private static final String SQL_CREATE_TABLE_PROFIT_CONFIG = "CREATE TABLE IF NOT EXISTS ProfitConfig (_id INTEGER PRIMARY KEY AUTOINCREMENT, readArticleTime long, watchVideoTime long);";
    // 阅读配置更新语句
    private static final String SQL_UPDATE_PROFIT_CONFIG = "UPDATE ProfitConfig SET readArticleTime = ?, watchVideoTime = ?";


    private OttDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private OttDBHelper(Context context) {
        this(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Returns a new helper on each call. The synchronized methods therefore only serialize calls
     * made through the same returned object, and separate instances do not lock each other.
     */
    public static OttDBHelper factory(Context context) {
        return new OttDBHelper(context);
    }


    /**
     * Builds the read history table and the ProfitConfig table used by insertProfitConfig and
     * updateProfitConfig.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate is also run from onUpgrade. Both statements use IF NOT EXISTS, so running them
        // on an existing ProfitConfig table leaves that table and its rows in place.
        db.execSQL(SQL_CREATE_TABLE_READ_HISTORY);
        db.execSQL(SQL_CREATE_TABLE_PROFIT_CONFIG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only ReadHistoryData is dropped. On a version change every read-history row is lost,
        // while ProfitConfig rows survive the onCreate that follows.
        deleteTable(db);//删除表
        onCreate(db);//重新创建
    }

    /**
     * 判断阅读记录是否存在
     *
     * @return 不存在时返回true
     */
    public synchronized boolean isExistReadHistoryData(PostUserHistory history) {

        // Starts as true, meaning the post is not stored yet. It flips to false when any row has
        // the same post id, so a true result is the signal to insert.
        boolean result = true;
        Cursor cursor = null;
        try {
            // The post id is bound as text through its toString. getPost must return a non-null
            // value, or the call throws before the query runs.
            cursor = getReadableDatabase().rawQuery(SQL_QUERY_READ_HISTORY, new String[]{history.getPost().toString()});
            if (cursor.getCount() > 0) {
                result = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 判断阅读数据是否满100条，删除最早的数据
     *
     */
    public synchronized void isFullData() {
        Cursor cursor = null;
        try {
            // Rows come back newest first by _id, so the last cursor row holds the smallest _id,
            // which is the oldest entry.
            cursor = getReadableDatabase().rawQuery(SQL_QUERY_READ_HISTORY_ISFULL,null);
            // Only one row is removed per call. Calling this before each insert keeps the table at
            // 100: with 100 rows, one is deleted and the next insert brings the count back to 100.
            if (cursor.getCount() >= 100) {
                cursor.moveToLast();
                int minId = cursor.getInt(cursor.getColumnIndex(PRIMARY_KEY));
                // The captured _id is deleted through the writable handle while the read cursor is
                // still open; the finally block closes the cursor afterwards.
                getWritableDatabase().execSQL(SQL_DELETE_MIN_READ_HISTORY, new String[]{minId+""});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 插入 阅读历史
     *
     * @param history 需插入的阅读历史
     */
    public synchronized void insertReadHistory(PostUserHistory history) {

        // Each column is filled from the matching getter. _id is left out so SQLite assigns the
        // next AUTOINCREMENT value, which the paging and trimming queries rely on as insertion
        // order.
        ContentValues values = new ContentValues();
        // 装载数据
        values.put(READ_HISTORY_POSTID, history.getPost());
        values.put(READ_HISTORY_CODE, history.getCode());
        values.put(READ_HISTORY_TITLE, history.getTitle());
        values.put(READ_HISTORY_THUMB, history.getThumb());
        values.put(READ_HISTORY_TYPE, history.getType());
        values.put(READ_HISTORY_TIME, history.getCreate_time_str());
        // 执行插入
        getWritableDatabase().insert(TABLE_NAME_READ_HISTORY, null, values);
        Log.i(">>>>SQLite数据库>>>", "保存阅读历史数据成功!code为：" + history.getCode());
    }

    /**
     * 批删除 阅读历史
     *
     * @param list 需删除的阅读历史
     */
    public synchronized boolean deleteReadHistory(List<PostUserHistory> list) {

        // An exception stops the loop at the failing entry and returns false. Rows deleted before
        // the failure stay deleted.
        boolean result = true;
        try {
            // A null or empty list does nothing and still returns true.
            if (null != list && !list.isEmpty()) {
                for (PostUserHistory history : list) {
                    // 执行删除
                    getWritableDatabase().execSQL(SQL_DELETE_MIN_READ_HISTORY, new String[]{history.get_id() + ""});
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询 阅读历史
     */
    public synchronized List<PostUserHistory> getReadHistory(int pageNo) {

        List<PostUserHistory> list;

        Cursor cursor = null;
        try {
            // pageSize must match the LIMIT 10 written into the query text; changing one without
            // the other misaligns pages.
            int pageSize = 10;
            // Pages start at 1: pageNo 1 gives offset 0, and pageNo 3 gives offset 20, returning
            // at most rows 21 to 30 counted from the newest.
            int off = (pageNo - 1) * pageSize;
            // 执行查询
            cursor = getReadableDatabase().rawQuery(SQL_QUERY_READ_HISTORY_LIMIT, new String[]{off + ""});
            // The list is built while the cursor is still open; the finally block closes the
            // cursor only after the mapping is done.
            list = getReadHistoryList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 取出数据库中列表资源数据
     *
     * @param cursor 游标对象
     */

    private List<PostUserHistory> getReadHistoryList(Cursor cursor) {
        // Walks the cursor from before its first row and turns each row into one PostUserHistory.
        // Columns are looked up by name, so the query must select them, which SELECT * does.
        List<PostUserHistory> list = new ArrayList<>();
        Integer _id;               //主键id
        String code;    //文章code
        while (cursor.moveToNext()) {
            _id = cursor.getInt(cursor.getColumnIndex(PRIMARY_KEY));
            code = cursor.getString(cursor.getColumnIndex(READ_HISTORY_CODE));
            String title = cursor.getString(cursor.getColumnIndex(READ_HISTORY_TITLE));
            String thumb = cursor.getString(cursor.getColumnIndex(READ_HISTORY_THUMB));
            String type = cursor.getString(cursor.getColumnIndex(READ_HISTORY_TYPE));
            String time = cursor.getString(cursor.getColumnIndex(READ_HISTORY_TIME));
            Log.i("数据库记录信息>>", title + "");
            PostUserHistory postUserHistory = new PostUserHistory();
            postUserHistory.set_id(_id);
            postUserHistory.setCode(code);
            postUserHistory.setTitle(title);
            postUserHistory.setThumb(thumb);
            postUserHistory.setType(type);
            postUserHistory.setCreate_time_str(time);
            list.add(postUserHistory);
        }
        return list;
    }

    /**
     * 保存阅读配置获取资源
     *
     * @param profitConfigResp 需插入的阅读配置资源对象
     */
    public synchronized void insertProfitConfig(ProfitConfigResp profitConfigResp) {

        // 获取需插入的对象
        ContentValues values = new ContentValues();

        // 装载阅读配置数据
        values.put(PROFIT_CONFIG_READ_ARTICLE, profitConfigResp.getMin_read_article_mesc());
        // Each call adds another ProfitConfig row holding the two values from the response, in
        // readArticleTime and watchVideoTime.
        values.put(PROFIT_CONFIG_WATCH_VIDEO, profitConfigResp.getMin_watch_video_mesc());

        // 执行插入
        getWritableDatabase().insert(TABLE_NAME_PROFIT_CONFIG, null, values);
    }

    /**
     * 更新阅读配置资源
     *
     * @param profitConfigResp 需更新的阅读配置
     */
    public synchronized void updateProfitConfig(ProfitConfigResp profitConfigResp) {

        // 获取需修改的对象
        ContentValues values = new ContentValues();

        // 装载阅读配置数据
        values.put(PROFIT_CONFIG_READ_ARTICLE, profitConfigResp.getMin_read_article_mesc());
        // Writes the same two columns as insertProfitConfig into existing rows, so it changes
        // nothing until an insert has created a row.
        values.put(PROFIT_CONFIG_WATCH_VIDEO, profitConfigResp.getMin_watch_video_mesc());

        // 执行更新
        getWritableDatabase().update(TABLE_NAME_PROFIT_CONFIG, values, "", null);
        Log.i(">>>>SQLite数据库>>>", "更新阅读规则配置数据成功!article为：" + profitConfigResp.getMin_read_article_mesc() + ",video为:" + profitConfigResp.getMin_watch_video_mesc());
    }

    /**
     * 删除阅读历史记录表
     *
     * @param db db
     */
    private synchronized void deleteTable(SQLiteDatabase db) {
        // Works on the db handed in by onUpgrade rather than opening another handle, and drops
        // only the history table.
        db.execSQL(SQL_DELETE_TABLE_READ_HISTORY);
    }

    public synchronized void closeDB() {
        // getWritableDatabase opens the database if it is not already open, so this may open a
        // connection only to close it. Later calls on the helper reopen it on demand.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


}
