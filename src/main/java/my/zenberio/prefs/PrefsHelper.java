/*
 * Wraps the private shared preferences file "Config" of the given context. Reads are served
 * directly, and writes are staged in one editor created at construction. Put calls change nothing
 * stored until commit is called, and reads return the default when no preferences object exists.
 */
package my.zenberio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper
{
    private SharedPreferences prefs;
    
    /**
     * One editor serves the helper's whole lifetime, so puts from several calls accumulate and are
     * all saved by the next commit.
     */
    private SharedPreferences.Editor editor;
    
    private Context context;
    
    private String configName;
    
    /**
     * @param context
     *            上下文
     */
    public PrefsHelper(Context context)
    {
        this.context = context;
        configName = "Config";
        prefs = this.context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        if (prefs != null)
        {
            editor = prefs.edit();
        }
    }
    
    /**
     * @param key
     *            参数名
     * @param defaultValue
     *            默认值
     * @return int
     */
    public final int getInt(String key, int defaultValue)
    {
        if (prefs != null)
        {
            // Returns defaultValue as well when the key is absent.
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }
    
    /**
     * @param key
     *            参数名
     * @param defaultValue
     *            默认值
     * @return String
     */
    public final String getString(String key, String defaultValue)
    {
        if (prefs != null)
        {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }
    
    /**
     * 提交编辑
     */
    public final void commit()
    {
        if (editor != null)
        {
            // commit writes synchronously on the calling thread and returns a success flag, which
            // is ignored here.
            editor.commit();
        }
    }

    /**
     *
     * @param key 要存储的key
     * @param value 要存储的值
     */
    public final void putBoolean(String key, boolean value)
    {
        if (editor != null)
        {
            editor.putBoolean(key, value);
        }
    }

    public final boolean getBoolean(String key)
    {
        if (prefs != null)
        {
            // An absent key reads as false; no other default can be passed.
            return prefs.getBoolean(key, false);
        }
        return false;
    }
    
    /**
     * @param key
     *            参数名
     * @param value
     *            值
     */
    public final void putInt(String key, int value)
    {
        if (editor != null)
        {
            editor.putInt(key, value);
        }
    }
    
    /**
     * @param key
     *            参数名
     * @param value
     *            值
     */
    public final void putString(String key, String value)
    {
        if (editor != null)
        {
            editor.putString(key, value);
        }
    }
}
