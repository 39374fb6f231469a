/*
 * Holds native player options as category, name and value triples, either built in code or parsed
 * from a comma-separated string. DEFAULT is filled once when the class loads, with probesize and
 * reconnect options. parse() returns null rather than an empty object, so callers can fall back to
 * DEFAULT.
 */
package com.mm.droid.livetv.player.ijkplayer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlayerOptions
{
    public static PlayerOptions DEFAULT;

    private List<Option> options; // 播放参数配置

    static
    {
        DEFAULT = new PlayerOptions();
        DEFAULT.addOption(1, "probesize", 350000L);
        DEFAULT.addOption(1, "reconnect", 1L); // 开启断流重连
        DEFAULT.addOption(4, "reconnect", 1L); // 开启断流重连
    }

    public PlayerOptions()
    {
        options = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later addOption calls append to the caller's list; null
     * gives a new empty list.
     */
    public PlayerOptions(List<Option> opts)
    {
        if (opts == null)
        {
            options = new ArrayList<>();
        }
        else
        {
            options = opts;
        }
    }

    public static PlayerOptions parse(String optString)
    {
        if (TextUtils.isEmpty(optString))
        {
            return null;
        }

        // Items look like "ijkoption_<category>_<name>_<value>". StringUtils.split drops empty
        // tokens, so doubled commas are harmless.
        String[] items = StringUtils.split(optString, ',');
        List<Option> opts = new ArrayList<>();
        for (String itm : items)
        {
            try
            {
                if (itm.startsWith("ijkoption_"))
                {
                    // Segments after the fourth are ignored.
                    String[] ops = StringUtils.split(itm, '_');
                    if (ops.length >= 4)
                    {
                        boolean digit = false;
                        long val = -1L;
                        try
                        {
                            // A value that parses as a long becomes a Long option, and anything
                            // else stays a String. For example, "ijkoption_1_probesize_500000"
                            // gives Long 500000, and "ijkoption_4_foo_x" gives String "x".
                            val = Long.valueOf(ops[3]);
                            digit = true;
                        }
                        catch (NumberFormatException e)
                        {}

                        if (digit)
                        {
                            Option<Long> op = new Option<>();
                            // A non-numeric category throws here, and the outer catch drops only
                            // this item.
                            op.category = Integer.valueOf(ops[1]);
                            op.name = ops[2];
                            op.value = val;
                            opts.add(op);
                        }
                        else
                        {
                            Option<String> op = new Option<>();
                            op.category = Integer.valueOf(ops[1]);
                            op.name = ops[2];
                            op.value = ops[3];
                            opts.add(op);
                        }

                    }
                }
            }
            catch (Exception e)
            {}
        }

        // Null, not empty options, when no item matched.
        if (opts.isEmpty())
        {
            return null;
        }

        return new PlayerOptions(opts);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Option> getOptions()
    {
        return options;
    }

    // category 播放器参数类别
    // name 参数名称
    // value 值 long 或 String 类型
    public <T> void addOption(int category, String name, T value)
    {
        // Raw Option type, so any value type is accepted at compile time.
        Option op = new Option<T>();
        op.category = category;
        op.name = name;
        op.value = value;
        options.add(op);
    }

    public static class Option<T>
    {
        int category;

        String name;

        T value;
    }

}
