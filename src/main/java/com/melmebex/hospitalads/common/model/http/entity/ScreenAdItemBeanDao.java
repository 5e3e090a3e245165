/*
 * Maps ScreenAdItemBean objects to rows of one SQLite table whose primary key is the URL text
 * column, not a row id. Properties fixes each column's index and name, and createTable and
 * dropTable build the schema SQL. The two bindValues methods write an entity into statement
 * parameters 1 to 4, and readEntity and readKey read columns back from a cursor starting at a
 * given offset. Because the key is the URL, getKey, hasKey and updateKeyAfterInsert all return or
 * test that field.
 */
package com.melmebex.hospitalads.common.model.http.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCREEN_AD_ITEM_BEAN".
*/
public class ScreenAdItemBeanDao extends AbstractDao<ScreenAdItemBean, String> {

    public static final String TABLENAME = "SCREEN_AD_ITEM_BEAN";

    /**
     * Properties of entity ScreenAdItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It equals the bind parameter number minus one
         * and the amount added to offset in readEntity. Url is the only property marked as primary
         * key.
         */
        public final static Property AdId = new Property(0, Long.class, "adId", false, "AD_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Url = new Property(2, String.class, "url", true, "URL");
        public final static Property ShowTime = new Property(3, int.class, "showTime", false, "SHOW_TIME");
    }


    public ScreenAdItemBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ScreenAdItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so calling it when the
        // table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_AD_ITEM_BEAN\" (" + //
                "\"AD_ID\" INTEGER," + // 0: adId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 2: url
                "\"SHOW_TIME\" INTEGER NOT NULL );"); // 3: showTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_AD_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenAdItemBean entity) {
        // The statement can be reused across entities, and a null adId or url is skipped below.
        // Without this clear, the value bound for an earlier entity would be written instead of
        // NULL.
        stmt.clearBindings();
 
        Long adId = entity.getAdId();
        if (adId != null) {
            stmt.bindLong(1, adId);
        }
        // type and showTime are primitive ints, so they are always bound. A null url leaves the
        // NOT NULL primary key column as NULL, and SQLite rejects the row.
        stmt.bindLong(2, entity.getType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getShowTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenAdItemBean entity) {
        // Same binding order and null handling as the DatabaseStatement version above.
        stmt.clearBindings();
 
        Long adId = entity.getAdId();
        if (adId != null) {
            stmt.bindLong(1, adId);
        }
        stmt.bindLong(2, entity.getType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getShowTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the URL column, at position offset + 2.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ScreenAdItemBean readEntity(Cursor cursor, int offset) {
        // Only adId and url are checked for NULL. type and showTime come from NOT NULL columns and
        // are read directly.
        ScreenAdItemBean entity = new ScreenAdItemBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // adId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getInt(offset + 3) // showTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScreenAdItemBean entity, int offset) {
        entity.setAdId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowTime(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ScreenAdItemBean entity, long rowId) {
        // No row id is copied back, because the entity already carries its key in the URL.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScreenAdItemBean entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScreenAdItemBean entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.getUrl() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
