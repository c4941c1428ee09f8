/*
 * Describes a database by its table list, plus name and version hooks.
 */
package app.db;

import java.util.ArrayList;

public interface DatabaseSchema {
    ArrayList getTables();

    void getName();

    void getVersion();
}
