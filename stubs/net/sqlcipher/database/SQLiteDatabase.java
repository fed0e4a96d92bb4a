// Stand-in for SQLCipher's SQLiteDatabase, whose library loads a native part that only exists on
// Android devices. It hands every call on to android.database.sqlite; the password is not applied,
// so the file is a plain SQLite database.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;

public class SQLiteDatabase {
	public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
	public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

	/**
	 * Declares no methods here, unlike SQLCipher's CursorFactory, which declares newCursor for
	 * building cursors.
	 */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
		// The factory argument is ignored as well, so cursors are always Android's own, unlike
		// SQLCipher, which builds them with the given factory.
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
	}

	public static int releaseMemory() {
		return android.database.sqlite.SQLiteDatabase.releaseMemory();
	}

	public void close() {
		db.close();
	}

	public boolean isReadOnly() {
		return db.isReadOnly();
	}

	public String getPath() {
		return db.getPath();
	}

	public int getVersion() {
		return db.getVersion();
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
		return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
