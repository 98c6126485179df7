package com.obvivex.nottify.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obvivex.nottify.models.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The app table. AppDao_Impl holds the code Room writes for these declarations.
 */
@Dao
public interface AppDao {
  /** Adds new apps; an existing row keeps its choice. */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  void upsertApps(ArrayList<App> apps);

  @Insert
  void addApp(App... apps);

  @Update
  void updateApp(App... apps);

  @Query("UPDATE app SET isUnread =:val WHERE packageName LIKE :packageName and  isChecked LIKE 1")
  void updateUnreadNotification(String packageName, int val);

  @Query("DELETE FROM app WHERE packageName NOT IN (:packageNames)")
  void deleteUninstalledApps(List<String> packageNames);

  @Query("SELECT * FROM app WHERE packageName LIKE :packageName")
  App findAppByPackageName(String packageName);

  @Query("SELECT * FROM app ORDER BY appName")
  List<App> getApps();

  @Query("SELECT * FROM app where isChecked LIKE 1 ")
  List<App> getSelectedApps();

  @Query("SELECT * FROM app  WHERE packageName LIKE :packageName and  isChecked LIKE 1")
  App isSelected(String packageName);

  @Query("SELECT * FROM app  WHERE isUnread LIKE 1 and  isChecked LIKE 1")
  List<App> unreadNotifications();
}
