/*
 * Serves as the Android application object that holds process-wide state for the Garnetix
 * platform. It keeps a static reference to itself set in onCreate, a list of activities added
 * through addActivity, and the controller and platform instances stored by their setters.
 * GarnetixPlatform resolves its static application reference from this class and stores the
 * platform it builds here, so the getters return null until those setters run. exit finishes the
 * registered activities and then ends the process.
 */
package com.garnetix.engine;

import app.controller.GarnetixController;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import androidx.multidex.MultiDex;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Garnetix 插件Application类<br>
 */
public class GarnetixApplication extends MultiDexApplication {
    // 全局 Application Context 实例。
    // Activity和其它Application之间的上下文转换
    public static GarnetixApplication applicationInstance;
    // Activity管理队列
    public ArrayList<Activity> mList;
    // GarnetixController 实例。
    public GarnetixController garnetixControllerInstance;
    // GarnetixPlatform 实例。
    public GarnetixPlatform garnetixPlatformInstance;

    /**
     * 将 assets 中的 libs.dex 复制到 dlibs 目录，并将其 DexClassLoader 设为当前 ClassLoader 的父加载器。
     */
    @Deprecated
    private void dexTool() {
        // The copied dex lives in dlibs under the app's private files directory; the boolean from
        // mkdir is ignored, so an existing directory is reused.
        final File dex = new File(getFilesDir(), "dlibs");
        dex.mkdir();
        final File libs = new File(dex, "libs.apk");
        // optimizedDirectory: 加载的 dex 文件将被优化，并放到该目录。
        final File opt = new File(dex, "opt");
        opt.mkdir();
        try {
            final InputStream is = getAssets().open("libs.dex");
            // Copies only when the stored file's length differs from the asset stream's
            // available() count; a missing file has length 0, so it is written whenever
            // available() is nonzero.
            if (libs.length() != is.available()) {
                final FileOutputStream fos = new FileOutputStream(libs);
                // Each pass writes only the i bytes actually read into the 4 KB buffer.
                byte[] buffer = new byte[1024 * 4];
                int i = -1;
                while ((i = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, i);
                }
                fos.close();
            }
            is.close();
        } catch (Exception e) {
            // I/O failures are rethrown unchecked, so no loader is built over a file that was not
            // copied.
            throw new RuntimeException(e);
        }
 
        final ClassLoader old = getClassLoader();
        final ApplicationInfo info = getApplicationInfo();
        // libraryPath：so 的加载路径。
        String libraryPath = (Build.VERSION.SDK_INT > 8) ? info.nativeLibraryDir 
                : "/data/data/" + info.packageName + "/lib/";
        // The new loader takes the old loader's original parent, so after the swap below a lookup
        // through the old loader goes to that parent first, then libs.apk, then the app's own dex.
        final DexClassLoader dcl = new DexClassLoader(libs.getAbsolutePath(), opt.getAbsolutePath(), libraryPath, old.getParent());
        try {
            final Field parent = ClassLoader.class.getDeclaredField("parent");
            parent.setAccessible(true);
            // Rewrites the private parent field of java.lang.ClassLoader by reflection; if the
            // field cannot be reached, the exception is rethrown.
            parent.set(old, dcl);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void attachBaseContext(Context base){
        // super runs first so the base context is attached before MultiDex.install uses it.
        super.attachBaseContext(base);      
        // [ 重要 ] 多 Dex 支持。
        MultiDex.install(this);
    }

    /**
     * [重要] 结束游戏。
     */
    public void exit() {
        try {
            // If onCreate has not run, mList is null; the resulting exception is caught and
            // printed.
            for (Activity activity : this.mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the process ends even when finishing an activity throws.
            System.exit(0);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 获取 Application Context 实例。
        applicationInstance = this;
        // 初始化 Activity 管理队列。
        this.mList = new ArrayList<Activity>();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection when the system reports low memory.
        System.gc();
    }
    
    /**
     * Activity 和其它 Application 之间的上下文转换时使用。
     */
    public static GarnetixApplication GetApplication() {
        // The static field is assigned in onCreate, so this returns null before that point.
        return applicationInstance;
    }

    public void addActivity(Activity activity) {
        // Entries are not checked for duplicates, so an activity added twice is finished twice by
        // exit.
        this.mList.add(activity);
    }
    
    /**
     * 获取 Application Context 实例。
     */
    public GarnetixApplication getInstance() {
        // Returns the static field rather than this; both refer to the same object once onCreate
        // has run.
        return applicationInstance;
    }

    /**
     * 获取 GarnetixController 实例。
     */
    public synchronized GarnetixController getGarnetixControllerInstance() {
        // Returns whatever setGarnetixControllerInstance last stored, or null if it was never
        // called.
        return this.garnetixControllerInstance;
    }

    /**
     * 获取 GarnetixPlatform 实例。
     */
    public GarnetixPlatform getGarnetixPlatformInstance() {
        // Set by GarnetixPlatform.init with either a built GarnetixPlatform or a loaded proxy
        // subclass.
        return this.garnetixPlatformInstance;
    }

    /**
     * 设置 GarnetixController 实例。
     */
    public void setGarnetixControllerInstance(GarnetixController controller) {
        this.garnetixControllerInstance = controller;
    }

    /**
     * 设置 GarnetixPlatform 实例。
     */
    public void setGarnetixPlatformInstance(GarnetixPlatform platform) {
        this.garnetixPlatformInstance = platform;
    }
}
