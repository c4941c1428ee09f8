/*
 * Singleton data-access object for the dns_cache_item table, which holds one JSON payload per
 * (config_id, host, network_type) triple. It does nothing until setDatabase supplies an open
 * database, and every public method checks that first, returning nothing, false or null when the
 * database is missing or closed. createOrUpdate chooses between update and create by probing
 * isExist, and the query methods map rows to DNSCacheItem through parseFromCursor. SQL errors are
 * caught and logged rather than thrown, so callers see only the empty result.
 */
package com.netease.httpdns.provider.dal.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.netease.httpdns.provider.dal.model.DNSCacheItem;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.List;

import function.Converter;

import app.log.AppLogger;

@Deprecated
public class DNSCacheItemManager implements StorageDatabaseManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DNSCacheItemManager instance = new DNSCacheItemManager();

    /**
     * Shared connection set by setDatabase; it may be null or closed, which every operation checks
     * before use.
     */
    private SQLiteDatabase db;

    private DNSCacheItemManager() {
    }

    public static DNSCacheItemManager getInstance() {
        return instance;
    }

    private boolean isDBAvailable() {
        return db != null && db.isOpen();
    }

    /**
     * Reads the current row by column name, so it does not depend on the table's column order; the
     * cursor must already be positioned on a row.
     */
    private DNSCacheItem parseFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        DNSCacheItem item = new DNSCacheItem();
        item.setConfigId(cursor.getString(cursor.getColumnIndex("config_id")));
        item.setHost(cursor.getString(cursor.getColumnIndex("host")));
        item.setNetworkType(cursor.getString(cursor.getColumnIndex("network_type")));
        item.setContentJson(cursor.getString(cursor.getColumnIndex("content_json")));
        item.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        return item;
    }

    public void clearTable() {
        if (!isDBAvailable()) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheItemManager]clearTable: dns_cache_item");
        }
        try {
            db.execSQL("DELETE FROM dns_cache_item");
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemManager]clearTable, error: ", e);
        }
    }

    public void create(DNSCacheItem item) {
        if (!isDBAvailable()) {
            return;
        }
        if (item == null) {
            return;
        }
        try {
            // The positional VALUES follow the column order in createTable: config_id, host,
            // network_type, content_json, created_at. A row that repeats an existing triple breaks
            // the UNIQUE constraint, and that error is only logged.
            db.execSQL("INSERT INTO dns_cache_item VALUES(?, ?, ?, ?, ?)",
                    new Object[]{item.getConfigId(), item.getHost(), item.getNetworkType(),
                            item.getContentJson(), item.getCreatedAt()});
        } catch (Throwable e) {
            S.LOG.logError("[DNSCacheItemDatabaseManager]save error: " + e.getMessage());
        }
    }

    public void createOrUpdate(DNSCacheItem item) {
        if (!isDBAvailable()) {
            return;
        }
        if (item == null) {
            return;
        }
        // A failed lookup counts as absent, so the insert path is taken; if the row did exist, the
        // insert then fails on the UNIQUE constraint and is only logged.
        if (isExist(item.getConfigId(), item.getHost(), item.getNetworkType())) {
            update(item);
        } else {
            create(item);
        }
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheItemManager]createTable: dns_cache_item");
        }
        try {
            // The UNIQUE constraint on the three key columns is what isExist, update and
            // createOrUpdate rely on to address a single row.
            String sql = "CREATE TABLE IF NOT EXISTS `dns_cache_item` (`config_id` text,`host` varchar(20),`network_type` varchar(20),`content_json` text,`created_at` long, UNIQUE(config_id, host, network_type) );";
            db.execSQL(sql);
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemManager]createTable, error: ", e);
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheItemManager]dropTable: dns_cache_item");
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS dns_cache_item");
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemManager]dropTable, error: ", e);
        }
    }

    public boolean isExist(String configId, String host, String networkType) {
        if (!isDBAvailable()) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM dns_cache_item where config_id= ? and host= ? and network_type= ? ";
            // Android binds these as strings, and a null argument makes binding throw; that is
            // caught below and reported as false.
            cursor = db.rawQuery(sql, new String[]{configId, host, networkType});
            // Existence means the query returned at least one row; the finally block closes the
            // cursor even after this return.
            return cursor.moveToFirst();
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemManager]isExist, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Nullable
    public DNSCacheItem queryByHost(String networkType, String host) {
        if (!isDBAvailable()) {
            return null;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM dns_cache_item WHERE network_type = ? AND host = ?";
            cursor = db.rawQuery(sql, new String[]{networkType, host});
            DNSCacheItem result = null;
            // Every matching row is parsed and only the last is kept. The UNIQUE key still allows
            // several rows here, one per config_id, so which one wins depends on the order SQLite
            // returns them.
            while (cursor.moveToNext()) {
                result = parseFromCursor(cursor);
            }
            return result;
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemDatabaseManager]queryAll, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Nullable
    public List<DNSCacheItem> queryByHosts(String networkType, List<String> hosts) {
        if (!isDBAvailable()) {
            return null;
        }
        Cursor cursor = null;
        try {
            // one bind placeholder per host
            String placeholders = CollectionUtil.join(hosts, ", ", new Converter<String, String>() {
                @Override
                public String call(String s) {
                    return "?";
                }
            });
            // Bind order must match the SQL: network type first, then the hosts in list order. For
            // hosts [a, b], the clause is host IN (?, ?) and the arguments are [networkType, a,
            // b].
            List<String> bindArgs = new ArrayList<>();
            bindArgs.add(networkType);
            if (hosts != null) {
                bindArgs.addAll(hosts);
            }
            String sql = "SELECT * FROM dns_cache_item WHERE network_type = ?  AND host IN (" + placeholders + ")";
            cursor = db.rawQuery(sql, bindArgs.toArray(new String[0]));
            List<DNSCacheItem> results = new ArrayList<>();
            while (cursor.moveToNext()) {
                DNSCacheItem item = parseFromCursor(cursor);
                if (item != null) {
                    results.add(item);
                }
            }
            // No match gives an empty list; null means the database was unavailable or the query
            // failed.
            return results;
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemDatabaseManager]queryAll, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void update(DNSCacheItem item) {
        if (!isDBAvailable()) {
            return;
        }
        if (item == null) {
            return;
        }
        try {
            // Only content_json changes; created_at keeps the value from the first insert.
            String sql = "UPDATE dns_cache_item SET content_json = ?  WHERE config_id = ? and host = ? and network_type = ?";
            db.execSQL(sql, new Object[]{
                    item.getContentJson(),
                    item.getConfigId(),
                    item.getHost(),
                    item.getNetworkType()
            });
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSCacheItemDatabaseManager]save error: ", e);
        }
    }
}
