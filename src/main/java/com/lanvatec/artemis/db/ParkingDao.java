/*
 * Caches device lists, device details and lock rows in the tables defined by DbHelper, and reads
 * them back. Every method scopes its rows to the current user id, which it reads from SettingStore
 * under the key "userId" at call time. Writes use replace, so a row whose unique key (device id or
 * lock mac) already exists is deleted and inserted again rather than duplicated. saveParkingDetail
 * stores the lock first and puts its mac in the detail's deviceId column. queryParkingDetail
 * follows that mac back through queryLock to rebuild the detail with its lock.
 */
package com.lanvatec.artemis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.model.LockInfo;
import com.lanvatec.artemis.model.ParkingDetailInfo;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.util.SettingStore;

import java.util.ArrayList;
import java.util.List;

public class ParkingDao {

    /**
     * One helper per dao instance; each method asks it for a readable or writable database when it
     * runs.
     */
    private DbHelper dbHelper;

    public ParkingDao(Context context) {

        dbHelper = new DbHelper(context);

    }


    /**
     * 根据Mac地址查询锁详细信息
     */
    private LockInfo queryLock(String mac) {
        // Filters on both mac and userId, so a lock cached under a different user is not found and
        // the method returns null.
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // This object is returned only if a row exists; with no match, control falls past the loop
        // to return null.
        LockInfo lockInfo = new LockInfo();
        Cursor cursor = sqLiteDatabase.query("lock", null, "mac = ? and userId = ?", new String[]{mac, userId + ""}, null, null, null);
        // mac is UNIQUE in the lock table, so at most one row can match; the body closes the
        // cursor and returns on the first row.
        while (cursor.moveToNext()) {
            String snCode = cursor.getString(cursor.getColumnIndex("snCode"));
            String macAddr = cursor.getString(cursor.getColumnIndex("mac"));
            String offlineKey = cursor.getString(cursor.getColumnIndex("offlineKey"));
            int useType = cursor.getInt(cursor.getColumnIndex("useType"));
            int lockState = cursor.getInt(cursor.getColumnIndex("lockState"));
            int rentStat = cursor.getInt(cursor.getColumnIndex("rentStat"));
            int shareCount = cursor.getInt(cursor.getColumnIndex("shareCount"));
            int shareState = cursor.getInt(cursor.getColumnIndex("shareState"));
            long belongLotId = cursor.getLong(cursor.getColumnIndex("belongLotId"));
            int activeState = cursor.getInt(cursor.getColumnIndex("activeState"));
            String ownerName = cursor.getString(cursor.getColumnIndex("ownerName"));
            String lastOperName = cursor.getString(cursor.getColumnIndex("lastOperName"));
            String lastOperTime = cursor.getString(cursor.getColumnIndex("lastOperTime"));
            lockInfo.setSnCode(snCode);
            lockInfo.setMac(macAddr);
            lockInfo.setOfflineKey(offlineKey);
            lockInfo.setUseType(useType);
            lockInfo.setLockState(lockState);
            lockInfo.setRentStat(rentStat);
            lockInfo.setShareCount(shareCount);
            lockInfo.setShareState(shareState);
            lockInfo.setBelongLotId(belongLotId);
            lockInfo.setActiveState(activeState);
            lockInfo.setOwnerName(ownerName);
            lockInfo.setLastOperName(lastOperName);
            lockInfo.setLastOperTime(lastOperTime);
            cursor.close();
            return lockInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns an empty list, never null, when the current user has no cached devices; each row's
     * parkingDeviceId becomes the model's id.
     */
    public List<ParkingInfo> queryParkingInfoList() {

        List<ParkingInfo> parkingInfoList = new ArrayList<ParkingInfo>();

        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("parking_info", null, "userId = ?", new String[]{userId + ""}, null, null, null);
        while (cursor.moveToNext()) {
            ParkingInfo parkingInfo = new ParkingInfo();
            Long parkingDeviceId = cursor.getLong(cursor.getColumnIndex("parkingDeviceId"));
            Long userIdtemp = cursor.getLong(cursor.getColumnIndex("userId"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int relationType = cursor.getInt(cursor.getColumnIndex("relationType"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String macAddr = cursor.getString(cursor.getColumnIndex("mac"));
            String snCode = cursor.getString(cursor.getColumnIndex("snCode"));
            String offlineKey = cursor.getString(cursor.getColumnIndex("offlineKey"));
            parkingInfo.setId(parkingDeviceId);
            parkingInfo.setName(name);
            parkingInfo.setRelationType(relationType);
            parkingInfo.setType(type);
            parkingInfo.setMac(macAddr);
            parkingInfo.setSnCode(snCode);
            parkingInfo.setOfflineKey(offlineKey);
            parkingInfoList.add(parkingInfo);
        }
        cursor.close();
        return parkingInfoList;
    }

    /**
     * 删除设备
     */
    public void deleteParkingInfo(long parkingDeviceId) {

        // Removes only the parking_info row; the parking_detail and lock rows for the same device
        // remain until clearUserData deletes them.
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        String sql = "parkingDeviceId = ? and userId = ?";
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.delete("parking_info", sql, new String[]{parkingDeviceId + "", userId + ""});

    }

    /**
     * 保存锁信息到数据库
     */
    public void saveLock(LockInfo lock) {

        // The row is stamped with the user id from settings, not from the LockInfo, so it belongs
        // to whoever is logged in at save time.
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("snCode", lock.getSnCode());
        values.put("mac", lock.getMac());
        values.put("offlineKey", lock.getOfflineKey());
        values.put("useType", lock.getUseType());
        values.put("lockState", lock.getLockState());
        values.put("rentStat", lock.getRentStat());
        values.put("shareCount", lock.getShareCount());
        values.put("shareState", lock.getShareState());
        values.put("belongLotId", lock.getBelongLotId());
        values.put("activeState", lock.getActiveState());
        values.put("ownerName", lock.getOwnerName());
        values.put("lastOperName", lock.getLastOperName());
        values.put("lastOperTime", lock.getLastOperTime());
        values.put("userId", userId);
        // replace removes any existing row with the same mac and inserts this one, so columns not
        // put here go back to their defaults. The "mac" argument matters only for empty values,
        // which never happens because userId is always put.
        sqLiteDatabase.replace("lock", "mac", values);
    }

    /**
     * 保存车位详细信息及其锁信息到数据库
     */
    public void saveParkingDetail(ParkingDetailInfo info) {

        // info.getLock() must not be null: its mac is written to deviceId and the lock itself is
        // saved first through saveLock.
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("parkingDeviceId", info.getId());
        values.put("type", info.getType());
        values.put("name", info.getName());
        values.put("relationType", info.getRelationType());
        values.put("plateNumber", info.getPlateNumber());
        values.put("activeState", info.getActiveState());
        values.put("deviceId", info.getLock().getMac());
        values.put("userId", userId);

        // The lock write and the detail write are separate statements outside any transaction, and
        // the lock is always written first.
        saveLock(info.getLock());
        // Keyed by the UNIQUE parkingDeviceId, so saving the same device again overwrites its
        // previous detail row.
        sqLiteDatabase.replace("parking_detail", "parkingDeviceId", values);
    }

    /**
     * Wraps the single item in a list so it takes the same transactional replace path as a bulk
     * save.
     */
    public void saveParkingInfo(ParkingInfo parkingInfo) {
        List<ParkingInfo> tempList = new ArrayList<ParkingInfo>();
        tempList.add(parkingInfo);
        saveParkingInfoList(tempList);
    }

    /**
     * 仅仅更新锁的状态操作使用该方法。
     */
    public void updateLockState(String macAddr, int state) {
        // Changes only lockState. If no lock row exists for this mac and user, update affects zero
        // rows and nothing is inserted.
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("lockState", state);
        db.update("lock", values, "mac = ? and userId = ?", new String[]{macAddr, userId + ""});
    }

    /**
     * 将设备列表存入数据库
     */
    public void saveParkingInfoList(List<ParkingInfo> parkingInfoList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        Log.i("dbcache", "开启事物");
        // 开启事务
        db.beginTransaction();
        // All replaces run in one transaction. setTransactionSuccessful is reached only if every
        // row succeeds, so any exception makes endTransaction roll back the whole batch; the
        // exception is logged, not rethrown. An empty list commits nothing.
        try {
            for (ParkingInfo parkingInfo : parkingInfoList) {
                ContentValues values = new ContentValues();
                values.put("name", parkingInfo.getName());
                values.put("parkingDeviceId", parkingInfo.getId());
                values.put("relationType", parkingInfo.getRelationType());
                values.put("type", parkingInfo.getType());
                values.put("mac", parkingInfo.getMac());
                values.put("snCode", parkingInfo.getSnCode());
                values.put("offlineKey", parkingInfo.getOfflineKey());
                values.put("userId", userId);

                // parkingDeviceId is UNIQUE, so a device already cached is replaced with the fresh
                // values and the current userId.
                db.replace("parking_info", "parkingDeviceId", values);
                Log.i("dbcache", "userid----" + userId + "/////deviceId-----" + parkingInfo.getId());
            }
            // 设置事务的执行状态
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("数据库插入设备列表异常", e.toString());
        } finally {
            // 关闭事务
            db.endTransaction();
        }
    }


    /**
     * Returns null when no detail row matches the id for the current user. A returned detail has a
     * null lock when no lock row for the stored mac belongs to this user.
     */
    public ParkingDetailInfo queryParkingDetail(long id) {
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        ParkingDetailInfo parkingDetailInfo = new ParkingDetailInfo();
        Cursor cursor = sqLiteDatabase.query("parking_detail", null, "parkingDeviceId = ? and (userId = ?)", new String[]{id + "", userId + ""}, null, null, null);
        while (cursor.moveToNext()) {
            long parkingDeviceId = cursor.getLong(cursor.getColumnIndex("parkingDeviceId"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int relationType = cursor.getInt(cursor.getColumnIndex("relationType"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String plateNumber = cursor.getString(cursor.getColumnIndex("plateNumber"));
            int activeState = cursor.getInt(cursor.getColumnIndex("activeState"));
            String macAddr = cursor.getString(cursor.getColumnIndex("deviceId"));
            // The detail row keeps only the lock's mac in deviceId, so the lock is loaded by a
            // second query on the lock table.
            LockInfo lockInfo = queryLock(macAddr);

            parkingDetailInfo.setId(parkingDeviceId);
            parkingDetailInfo.setName(name);
            parkingDetailInfo.setRelationType(relationType);
            parkingDetailInfo.setType(type);
            parkingDetailInfo.setPlateNumber(plateNumber);
            parkingDetailInfo.setActiveState(activeState);
            parkingDetailInfo.setLock(lockInfo);

            cursor.close();
            return parkingDetailInfo;
        }
        cursor.close();

        return null;
    }

    /**
     * Deletes the current user's rows from parking_info, parking_detail and lock, leaving sys_temp
     * untouched. It must run before the stored userId changes, because the id is read from
     * settings when the method runs.
     */
    public void clearUserData() {
        long userId = SettingStore.getLong2(LanvatecApplication.getInstance(), "userId");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedCount = db.delete("parking_info", " userId = ? ", new String[]{userId + ""});
        Log.i("dbcache", "删除当前用户的列数" + deletedCount);

        //删除当前用户拥有的设备
        db.delete("parking_detail", " userId = ? ", new String[]{userId + ""});
        db.delete("lock", " userId = ? ", new String[]{userId + ""});

    }
}
