/*
 * Contract for one table column: name, SQL type, primary-key flag, reflective field access.
 */
package app.db;

import config.ConfigObj;

import com.netease.epay.sdk.base.db.DataSupport;

public interface DbColumn {
    String getName();

    void setValue(ConfigObj target, Object value);

    boolean isPrimaryKey();

    String getType();

    Object getValue(DataSupport target);
}
