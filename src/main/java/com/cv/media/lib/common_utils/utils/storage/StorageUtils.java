/*
 * Reports device storage facts: free and total size of the data partition, a fixed entry for
 * primary external storage, and every storage volume. The volume list comes from
 * StorageManager.getVolumeList and StorageVolume methods looked up by reflection. Each volume
 * becomes a StorageBean, which can be written to a Parcel and read back in the same field order.
 */
package com.cv.media.lib.common_utils.utils.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.log.Logger;

public class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * Free space in megabytes: freeSpace divided by 1024*1024; e.g. 8,589,934,592 free bytes gives 8192.
     */
    public static int getFreeSpaceMb() {
        // Measures the data partition, not external storage.
        File dataFile = Environment.getDataDirectory();
        long freeSpace = dataFile.getFreeSpace();
        // Integer division floors the result, so less than 1 MB free gives 0.
        int valueMb = (int)(freeSpace / (1024 *1024));
        Logger.info(TAG,"freeSpace : "+ valueMb + "M");
        return valueMb;
    }

    /**
     * State is never set here, so it stays null and is parcelled as null.
     */
    public static StorageBean getLocalDiskBean(){
        StorageBean bean = new StorageBean();
        bean.setPath(Environment.getExternalStorageDirectory().getPath());
        bean.setRemovable(false);
        bean.setDescription("Local Disk");
        return bean;
    }
    /**
     * 通过反射获取所有存储卷信息
     * @param context 上下文
     * @return 存储卷列表，出错时返回null
     */
    public static ArrayList<StorageBean> getStorageVolumes(Context context) {
        // The catch also resets this to null, so callers get either the full list or null, never a
        // partial list.
        ArrayList<StorageBean> storageBeans=null;
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Reflection lookups that fail throw, and the method then returns null.
            Method getVolumeListMethod = mStorageManager.getClass().getMethod("getVolumeList");
            Class<?> clsStorageVolume = Class.forName("android.os.storage.StorageVolume");
            Method getPathMethod = clsStorageVolume.getMethod("getPath");
            Method isRemovableMethod = clsStorageVolume.getMethod("isRemovable");
            Method getDescriptionMethod = clsStorageVolume.getMethod("getDescription", Context.class);
            Method getStateMethod = null;
            // getState is only looked up above API 19. A NoSuchMethodException leaves
            // getStateMethod null, so the fallbacks below decide the state.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){// 19及以下版本没有状态获取
                try {
                    getStateMethod = clsStorageVolume.getMethod("getState");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // The result is a StorageVolume array, whose type is only known at runtime, so it is
            // read through java.lang.reflect.Array.
            Object volumeList = getVolumeListMethod.invoke(mStorageManager);
            int count = Array.getLength(volumeList);
            storageBeans=new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Object objtorage = Array.get(volumeList, i);
                String sdPath = (String) getPathMethod.invoke(objtorage);
                String description = (String) getDescriptionMethod.invoke(objtorage, context);
                // Unboxes the Boolean; a null result would throw, and the catch would turn that
                // into a null return.
                boolean removable = (Boolean) isRemovableMethod.invoke(objtorage);
                String state = null;
                // State is taken in order of preference: the volume's own getState, then
                // Environment.getStorageState on API 19, then EnvironmentCompat for removable
                // volumes, and finally non-removable volumes are treated as mounted.
                if (getStateMethod != null){
                    state = (String) getStateMethod.invoke(objtorage);
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){// 19版本
                    state = Environment.getStorageState(new File(sdPath));
                } else if (removable){// 19以下版本可移动设备的状态判断
                    state = EnvironmentCompat.getStorageState(new File(sdPath));
                } else {// 其余不可移动设备视为已挂载
                    state = Environment.MEDIA_MOUNTED;
                }
                String text = "path==" + sdPath + " ,description==" + description + " ,removable==" + removable+",state=="+state;
                Log.e(TAG,text);
                StorageBean storageBean=new StorageBean();
                storageBean.setState(state);
                storageBean.setPath(sdPath);
                storageBean.setDescription(description);
                storageBean.setRemovable(removable);
                storageBeans.add(storageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup, invoke or cast failure drops the volumes collected so far.
            storageBeans = null;
        }
        return storageBeans;
    }

    public static long getTotalSpace() {
        // Total bytes equal block count times block size, computed in long. For example, 1,000,000
        // blocks of 4096 bytes give 4,096,000,000, which is beyond int range.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        return statFs.getBlockCountLong() * blockSize;
    }

    /**
     * Holds one volume. writeToParcel and the Parcel constructor must use the same order: path,
     * state, description, removable.
     */
    public static class StorageBean implements Parcelable {
        private String path;//磁盘路径
        private String state;//状态
        private String description;//描述
        private boolean removable;//是否可移除，true为可移除，否则为内部存储

        public StorageBean() {
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }

        public boolean isRemovable() {
            return removable;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRemovable(boolean removable) {
            this.removable = removable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.state);
            dest.writeString(this.description);
            // The boolean is stored as one byte, 1 or 0; the reader treats any non-zero byte as
            // true.
            dest.writeByte(this.removable ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in exactly the write order; changing the order on one side only would swap
         * values between fields.
         */
        protected StorageBean(Parcel in) {
            this.path = in.readString();
            this.state = in.readString();
            this.description = in.readString();
            this.removable = in.readByte() != 0;
        }

        /**
         * Parcelable requires this CREATOR to rebuild beans, and arrays of beans, from a Parcel.
         */
        public static final Creator<StorageBean> CREATOR = new Creator<StorageBean>() {
            @Override
            public StorageBean createFromParcel(Parcel source) {
                return new StorageBean(source);
            }

            @Override
            public StorageBean[] newArray(int size) {
                return new StorageBean[size];
            }
        };
    }
}
