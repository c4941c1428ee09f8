/*
 * Builds its table list once per instance in the constructor and returns that list from getTables.
 */
package legacy;

import java.util.ArrayList;

import app.db.DatabaseSchema;

/**
 * The SDK's database "EpaySdkDb" (version 5). Its config table (config.ConfigObj) needs the SDK's
 * model layer (DataSupport, TableEntity), which is not built yet, so it lists no table so far.
 */
public final class EpaySchema implements DatabaseSchema {
    private final ArrayList tables = new ArrayList();

    public EpaySchema() {
        // The remote config cache (RegisterActivity reads it back at start).
        tables.add(new config.ConfigObj().table);
    }

    @Override
    public ArrayList getTables() {
        // Returns the same list on each call, not a copy, so a caller's change shows in later
        // calls.
        return tables;
    }

    @Override
    public void getName() {
    }

    @Override
    public void getVersion() {
    }
}
