/*
 * Opens the local SQLite cache database and hands one shared connection to both storage managers.
 * It creates their tables on first use and recreates them when the version changes. init must run
 * before the managers can do any work; until it succeeds, they find no open database and skip
 * every call.
 */
package com.netease.httpdns.provider.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.httpdns.provider.dal.manager.DNSCacheItemManager;
import com.netease.httpdns.provider.dal.manager.DNSServerManager;
import com.netease.httpdns.util.S;

public class DNSCacheOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "DNS_CACHE";

    /**
     * 每次提升版本号的时候，新版本客户端就会删除所有本地缓存数据
     */
    private static final int CURRENT_VERSION = 1000;

    public DNSCacheOpenHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }

    public void init() {
        try {
            // getWritableDatabase runs onCreate or onUpgrade as needed before it returns; a
            // failure here is only logged, and both managers are left without a database.
            SQLiteDatabase db = getWritableDatabase();
            DNSCacheItemManager.getInstance().setDatabase(db);
            DNSServerManager.getInstance().setDatabase(db);
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheOpenHelper]init, error: ", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DNSCacheItemManager.getInstance().createTable(db);
        DNSServerManager.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and rebuilt empty, whatever the old and new versions are.
        DNSCacheItemManager.getInstance().dropTable(db);
        DNSServerManager.getInstance().dropTable(db);
        onCreate(db);
    }
}
