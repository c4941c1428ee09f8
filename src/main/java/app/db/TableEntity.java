/*
 * Builds an SQLite table definition by reflection over a DataSupport subclass. The constructor
 * scans the annotated fields into ColumnImpl columns, picks the id column and removes it from the
 * column list, so getCreateSql writes the id first and the other columns after it. Each ColumnImpl
 * also reads and writes its field on model objects, logging and swallowing reflection errors. A
 * ColumnImpl is written as TEXT whatever its Java type.
 */
package app.db;

import android.text.TextUtils;

import com.netease.epay.sdk.base.db.DataSupport;
import com.netease.epay.sdk.base.util.EpayLog;

import config.ConfigObj;

import meta.annotation.Column;
import meta.annotation.FieldAlias;
import meta.annotation.FieldMarker;
import meta.annotation.TypeAlias;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TableEntity<T extends DataSupport> implements Table {
    public final Class<T> modelClass;
    /**
     * Filled by getColumns during construction, then trimmed of the id column, so afterwards it
     * holds the non-id columns.
     */
    public ArrayList<DbColumn> columns;
    /**
     * The constructor throws rather than leave this null.
     */
    public DbColumn idColumn;

    public TableEntity(Class<T> clazz) {
        this.modelClass = clazz;
        // This call fills the columns field, the same list that is trimmed at the end of the
        // constructor.
        Iterable columnList = getColumns();
        Iterator iterator = columnList.iterator();
        while(iterator.hasNext()) {
            Object next = iterator.next();

            DbColumn element;
            element = ((DbColumn)next);
            DbColumn it = (DbColumn)element;
            // Only FieldAlias sets primaryKey, so the first such field in reflection order becomes
            // the id.
            if (it.isPrimaryKey()) {
                idColumn = element;
                break;
            }
        }
        if (idColumn==null){
            try {
                // Fallback to the _id field declared on the direct superclass; it has no
                // FieldAlias, so its column is not a primary key and getCreateSql writes an
                // autoincrement _id instead.
                Field idField = ((Class) modelClass.getSuperclass()).getDeclaredField("_id");
                this.idColumn = new ColumnImpl(idField);
            }catch (Exception e){
                EpayLog.logError("EP0107",e);
            }
        }
        DbColumn it = idColumn;
        String msg;
        // A model with neither a FieldAlias field nor a superclass _id cannot be mapped, so
        // construction fails naming the table.
        if (it == null) {
            String tableName = getName();
            msg =  String.format("table %s no id column", tableName);
            throw new RuntimeException(msg);
        }

        // Removal is by identity; the fallback _id column was never in the list, so nothing is
        // removed then.
        columns.remove(it);

    }

    public final DbColumn getIdColumn() {
        return idColumn;
    }

    public final List<DbColumn> getColumns() {
        if (columns == null) {
                columns = new ArrayList<>();
                for (Field field: modelClass.getDeclaredFields()){
                    // Keeps instance, non-final fields declared on the model class itself, not
                    // inherited ones, that carry FieldAlias or Column; getDeclaredFields gives no
                    // fixed order, so column order may vary.
                    if (!Modifier.isFinal(field.getModifiers())&&!Modifier.isStatic(field.getModifiers())&&(field.getAnnotation(FieldAlias.class)!=null||field.getAnnotation(Column.class)!=null)){
                        columns.add(new ColumnImpl(field));
                    }
                }
            }
            return columns;
        }

    public final void upgrade() {
    }

    public final String getCreateSql() {
        String tableName = getName();

        StringBuffer createTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS '" + tableName + "' (");

        List<DbColumn> columns = getColumns();

        DbColumn it = idColumn;
        // A FieldAlias id writes its own definition; the remove finds nothing, as the constructor
        // already took it out.
        if (it.isPrimaryKey()) {
            createTableSql.append(idColumn.toString());
            columns.remove(idColumn);
        }
        else {
            // The fallback _id column is not a primary key, so a fixed integer autoincrement _id
            // is written in its place.
            createTableSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        }

        for (DbColumn col:getColumns()){
            createTableSql.append(" , ").append(col.toString());
            }

        String createSql = createTableSql.append(");").toString();
        return createSql;
    }

    public final String getName() {
        Class<T> type = this.modelClass;
        TypeAlias alias = type.getAnnotation(TypeAlias.class);
        // A TypeAlias with a non-empty value names the table; otherwise the class's simple name
        // does.
        String name = alias!=null && !TextUtils.isEmpty(alias.value()) ? alias.value() : type.getSimpleName();
        return name;
    }

    public final class ColumnImpl implements DbColumn {
        public final Field field;
        public final String typeName;
        public String columnName;
        public boolean primaryKey;
        public boolean nullable;

        /**
         * Name precedence: Column value over FieldAlias value over field name, empty values
         * ignored. FieldMarker or FieldAlias makes the column NOT NULL; FieldAlias alone makes it
         * the primary key.
         */
        public ColumnImpl(Field field) {
            this.primaryKey = false;
            this.nullable = true;
            this.field = field;
            // Returned by getType; toString ignores it and writes TEXT.
            this.typeName = field.getType().getName();
            FieldMarker marker = (FieldMarker) this.field.getAnnotation(FieldMarker.class);
            if (marker != null) {
                this.nullable = false;
            }

            FieldAlias alias = ((FieldAlias) field.getAnnotation(FieldAlias.class));
            String value;
            if (alias != null) {
                this.nullable = false;
                this.primaryKey = true;
                value = alias.value();
                if (!TextUtils.isEmpty(value)) {
                    this.columnName = value;
                }
            }

            Column column = ((Column) field.getAnnotation(Column.class));
            if (column != null) {
                value = column.value();
                if (!TextUtils.isEmpty(value)) {
                    this.columnName = value;
                }
            }

            String currentName = this.columnName;
            String name = field.getName();
            String fieldName =  name;
            if (currentName == null) {
                currentName = fieldName;
                this.columnName = currentName;
            }

        }

        @Override
        public final void setValue(ConfigObj validateConfig, Object value) {
            Field field = this.field;

            // Reflection errors, such as a target of the wrong class or a value of the wrong type,
            // are logged under EP0108 and swallowed, leaving the field unchanged.
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                field.set(validateConfig, value);
            } catch (Exception e) {
                EpayLog.logError("EP0108", e);
            }
        }

        @Override
        public final boolean isPrimaryKey() {
            return primaryKey;
        }

        @Override
        public final Object getValue(DataSupport target) {
                Field field = this.field;

                try {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    return field.get(target);
                } catch (Exception e) {
                    EpayLog.logError("EP0109", e);
                    // A null result can mean a null field or a logged failure.
                    return null;
                }
        }

        @Override
        public final String getName() {
            return columnName;
        }

        @Override
        public final String getType() {
            return typeName;
        }

        /**
         * Example: a FieldMarker field age gives 'age' TEXT NOT NULL ; a plain Column field age
         * gives 'age' TEXT .
         */
        public final String toString() {
            return new StringBuffer("'" + columnName + "' ").append(primaryKey ? "TEXT PRIMARY KEY " : "TEXT ").append(nullable ? "" : "NOT NULL ").toString();
        }
    }


}
