package com.mm.droid.livetv.player.ijkplayer;

import android.util.Log;

import com.mm.droid.livetv.LiveConfig;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class PlayerLibLoader implements IjkLibLoader
{
    // Load player library,
    // If the player library has expansion pack, use the expansion pack firstly.
    public static PlayerLibLoader INSTANCE = new PlayerLibLoader();

    @Override
    public void loadLibrary(String libName)
    {
        // If LiveConfig.serverMap names an existing file for this library, that file is loaded by
        // absolute path. Otherwise the library of that name is loaded from the app's native
        // library path.
        String path = LiveConfig.serverMap.get(libName);

        if (path != null && !path.isEmpty() && new File(path).exists())
        {
            Log.i("IjkPlayerLibLoader", "ijk player so use extension: " + path);
            System.load(path);
        }
        else
        {
            System.loadLibrary(libName);
        }
    }
}
