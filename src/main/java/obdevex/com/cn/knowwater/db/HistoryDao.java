/*
 * Stores and lists query-history records in the history table. Each call opens the writable
 * database, does its work and closes it again, so no connection is held between calls. Only the
 * Context constructor creates dbHelper; an instance made with the no-argument constructor has none
 * to open.
 */
package obdevex.com.cn.knowwater.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.bean.HistoryBean;

public class HistoryDao {
	private DBHelper dbHelper;

	public HistoryDao() {

	}

	public HistoryDao(Context context) {
		super();
		dbHelper = new DBHelper(context);
	}

	public boolean add(HistoryBean historyBean) {
		boolean isAdded=false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("station_name", historyBean.getStationName());
			values.put("start_time", historyBean.getStartTime());
			values.put("end_time", historyBean.getEndTime());
			values.put("query_time", historyBean.getQueryTime());
			// A true result means only that the database was open and the insert was issued; the
			// row id that insert returns is not checked.
			db.insert("history", null, values);
			db.close();
			isAdded=true;
		}
		return isAdded;
	}
	public List<HistoryBean> queryAll() {
		// Stays null when the database is not open; otherwise it is a list, empty if the table has
		// no rows.
		List<HistoryBean> list = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<HistoryBean>();
			// No ordering is given, so rows come back in whatever order SQLite returns them. _id
			// is not selected, so each bean keeps id 0.
			Cursor cursor = db.query("history", new String[]{"station_name", "start_time", "end_time","query_time"},null,null, null, null, null);
			while (cursor.moveToNext()) {
				HistoryBean historyBean = new HistoryBean(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));
				System.out.println("test database result:"+historyBean.toString());
				list.add(historyBean);
			}
			// The cursor is closed before the database that owns it.
			cursor.close();
			db.close();
		}
		return list;
	}
}
