package com.netease.epay.sdk.base.db;

import app.db.Table;

/** Base of the SDK's stored models: the row id and the table the model is stored in. */
public class DataSupport {
    public long _id;
    public Table table;
}
