/*
 * Opens the SQLite database named "history" at schema version 1 and, when it is first created,
 * builds the single history table that HistoryDao reads and writes.
 */
package obdevex.com.cn.knowwater.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public DBHelper(Context context) {
		super(context, "history", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
    try {
      // The _id column autoincrements, so inserts give it no value. A failed CREATE is only
      // printed, not rethrown.
      db.execSQL("CREATE TABLE history (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, station_name varchar, start_time varchar,end_time varchar,query_time varchar)");
    } catch (SQLException e) {
      e.printStackTrace();
    }

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
