/*
 * Runs a message loop on its own thread and publishes a Handler bound to it through
 * ConfigManager.serverHandler.
 */
package my.zenberio.config;

import android.os.Handler;
import android.os.Looper;

import my.zenberio.hideapp.xposed.Xposed;

final class ServerLooper implements Runnable
{
    @Override
    public final void run()
    {
        try
        {
            Looper.prepare();
            // Created after prepare, so it binds to this thread's looper.
            ConfigManager.serverHandler = new Handler();
            Looper.loop();
        }
        catch (Throwable e)
        {
            Xposed.log("ConfigServer start err2");
        }
    }
}
