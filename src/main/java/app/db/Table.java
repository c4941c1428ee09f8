/*
 * Contract for a table: name, create SQL, columns, id column, upgrade hook.
 */
package app.db;

import java.util.List;

public interface Table {

    DbColumn getIdColumn();

    void upgrade();

    List<DbColumn> getColumns();

    String getCreateSql();

    String getName();
}
