/*
 * Singleton data-access object for the dns_server table, which keeps at most one server record per
 * network type, storing its IP stack type as an integer code and its payload as JSON. It stays
 * inert until setDatabase provides an open database, and it logs SQL errors instead of throwing
 * them. createOrUpdate probes isExist by network type and then updates or inserts; query rebuilds
 * a DNSServer from the stored row.
 */
package com.netease.httpdns.provider.dal.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.util.S;

import app.log.AppLogger;

public class DNSServerManager implements StorageDatabaseManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DNSServerManager instance = new DNSServerManager();

    private SQLiteDatabase db;

    private DNSServerManager() {

    }

    public static DNSServerManager getInstance() {
        return instance;
    }

    private boolean isDBAvailable() {
        return db != null && db.isOpen();
    }

    /**
     * The integer in network_environment is passed to IpStackType.parse; create and update store
     * getCode() in that column.
     */
    private DNSServer parseFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        DNSServer server = new DNSServer();
        server.setNetworkType(cursor.getString(cursor.getColumnIndex("network_type")));
        server.setContentJson(cursor.getString(cursor.getColumnIndex("content_json")));
        server.setIpStackType(IpStackType.parse(cursor.getInt(cursor.getColumnIndex("network_environment"))));
        server.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        return server;
    }

    public void clearTable() {
        if (!isDBAvailable()) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSServerManager]clearTable: dns_server");
        }
        try {
            db.execSQL("DELETE FROM dns_server");
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerManager]clearTable, error: ", e);
        }
    }

    public void create(DNSServer server) {
        if (!isDBAvailable()) {
            return;
        }
        if (server == null) {
            return;
        }
        try {
            // Values follow the createTable column order, so the IP stack code goes second, before
            // content_json. A null IP stack type throws here and the record is not written; the
            // error is only logged.
            db.execSQL("INSERT INTO dns_server VALUES(?, ?, ?, ?)",
                    new Object[]{server.getNetworkType(),
                    server.getIpStackType().getCode(),
                    server.getContentJson(),
                    server.getCreatedAt()});
            // Logged only after execSQL returns, so it marks a successful insert.
            if (S.LOG.enabled) {
                AppLogger.logInfo("[DNSServerManager]create");
            }
        } catch (Throwable e) {
            S.LOG.logError("[DNSServerDatabaseManager]save error: " + e.getMessage());
        }
    }

    public void createOrUpdate(DNSServer server) {
        if (!isDBAvailable()) {
            return;
        }
        if (server == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSServerManager]createOrUpdate");
        }
        // A failed lookup counts as absent; if a row already exists, the insert then hits the
        // UNIQUE(network_type) constraint, and only the error is logged.
        if (isExist(server.getNetworkType())) {
            update(server);
        } else {
            create(server);
        }
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSServerManager]createTable: dns_server");
        }
        try {
            // UNIQUE(network_type) enforces the one-record-per-network-type rule that isExist and
            // update rely on.
            String sql = "CREATE TABLE IF NOT EXISTS `dns_server` (`network_type` varchar(20),`network_environment` integer,`content_json` text,`created_at` long, UNIQUE(network_type) );";
            db.execSQL(sql);
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerManager]createTable, error", e);
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSServerManager]dropTable: dns_server");
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS dns_server");
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerManager]dropTable, error: ", e);
        }
    }

    public boolean isExist(String networkType) {
        if (!isDBAvailable()) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM dns_server where network_type= ? ";

            cursor = db.rawQuery(sql, new String[]{networkType});
            // Any row means the network type is stored; the finally block closes the cursor after
            // this return too.
            return cursor.moveToFirst();
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerManager]isExist, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Nullable
    public DNSServer query(String networkType) {
        if (!isDBAvailable()) {
            return null;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM dns_server WHERE network_type = ?";
            cursor = db.rawQuery(sql, new String[]{networkType});
            DNSServer server = null;
            // The unique key allows at most one row, so the loop yields that row or leaves null
            // when none matches.
            while (cursor.moveToNext()) {
                server = parseFromCursor(cursor);
            }
            return server;
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerDatabaseManager]queryAll, error: ", e);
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

    public void update(DNSServer server) {
        if (!isDBAvailable()) {
            return;
        }
        if (server == null) {
            return;
        }
        try {
            // Both the payload and the IP stack code are replaced, while created_at keeps its
            // first value; as in create, a null IP stack type throws and is only logged.
            String sql = "UPDATE dns_server SET content_json = ? ,network_environment = ?  WHERE network_type = ?";
            db.execSQL(sql, new Object[]{
                    server.getContentJson(),
                    server.getIpStackType().getCode(),
                    server.getNetworkType()
            });
        } catch (Throwable e) {
            S.LOG.logErrorWithThrowable("[DNSServerDatabaseManager]save error: ", e);
        }
    }
}
