package com.obvivex.nottify.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvivex.nottify.models.App;

import java.util.ArrayList;
import java.util.List;

public final class AppDao_Impl implements AppDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<App> __insertIgnoreAdapterOfApp;

  private final EntityInsertionAdapter<App> __insertAbortAdapterOfApp;

  private final EntityDeletionOrUpdateAdapter<App> __updateAdapterOfApp;

  private final SharedSQLiteStatement __updateUnreadStatement;

  /**
   * Instantiates a new App dao.
   *
   * @param __db the db
   */
  public AppDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertIgnoreAdapterOfApp = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `app` (`packageName`,`appName`,`isChecked`,`isUnread`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.isChecked()) {
          stmt.bindLong(3, 1);
        } else {
          stmt.bindLong(3, 0);
        }
        if (value.isUnread()) {
          stmt.bindLong(4, 1);
        } else {
          stmt.bindLong(4, 0);
        }
      }
    };
    this.__insertAbortAdapterOfApp = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `app` (`packageName`,`appName`,`isChecked`,`isUnread`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.isChecked()) {
          stmt.bindLong(3, 1);
        } else {
          stmt.bindLong(3, 0);
        }
        if (value.isUnread()) {
          stmt.bindLong(4, 1);
        } else {
          stmt.bindLong(4, 0);
        }
      }
    };
    this.__updateAdapterOfApp = new EntityDeletionOrUpdateAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `app` SET `packageName` = ?,`appName` = ?,`isChecked` = ?,`isUnread` = ? WHERE `packageName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.isChecked()) {
          stmt.bindLong(3, 1);
        } else {
          stmt.bindLong(3, 0);
        }
        if (value.isUnread()) {
          stmt.bindLong(4, 1);
        } else {
          stmt.bindLong(4, 0);
        }
        if (value.packageName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.packageName);
        }
      }
    };
    this.__updateUnreadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app SET isUnread =? WHERE packageName LIKE ? and  isChecked LIKE 1";
        return _query;
      }
    };
  }

  @Override
  public void upsertApps(ArrayList<App> apps) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertIgnoreAdapterOfApp.insert(apps);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void addApp(App... apps) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertAbortAdapterOfApp.insert(apps);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateApp(App... apps) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfApp.handleMultiple(apps);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateUnreadNotification(String packageName, int val) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateUnreadStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, val);
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __updateUnreadStatement.release(_stmt);
    }
  }

  @Override
  public void deleteUninstalledApps(List<String> packageNames) {
    db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM app WHERE packageName NOT IN (");
    final int _inputSize = packageNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    for (String packageName : packageNames) {
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageName);
      }
      _argIndex++;
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public App findAppByPackageName(String packageName) {
    final String _sql = "SELECT * FROM app WHERE packageName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final App _result;
      if(_cursor.moveToFirst()) {
        _result = new App();
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.appName = _cursor.getString(_cursorIndexOfAppName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _result.setChecked(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.setUnread(_tmp_1 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<App> getApps() {
    final String _sql = "SELECT * FROM app ORDER BY appName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final App _item;
        _item = new App();
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _item.setChecked(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.setUnread(_tmp_1 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<App> getSelectedApps() {
    final String _sql = "SELECT * FROM app where isChecked LIKE 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final App _item;
        _item = new App();
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _item.setChecked(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.setUnread(_tmp_1 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public App isSelected(String packageName) {
    final String _sql = "SELECT * FROM app  WHERE packageName LIKE ? and  isChecked LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final App _result;
      if(_cursor.moveToFirst()) {
        _result = new App();
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.appName = _cursor.getString(_cursorIndexOfAppName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _result.setChecked(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.setUnread(_tmp_1 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<App> unreadNotifications() {
    final String _sql = "SELECT * FROM app  WHERE isUnread LIKE 1 and  isChecked LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final App _item;
        _item = new App();
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _item.setChecked(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.setUnread(_tmp_1 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
