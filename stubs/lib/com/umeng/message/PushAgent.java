// Stand-in for the Umeng push SDK's PushAgent: keeps one alias per alias type and answers from that state.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final Map<String, String> aliases = new HashMap<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Answers at once, on the caller's thread, from a local map, whereas Umeng's PushAgent sends
     * the alias to its server and calls back later.
     */
    public synchronized void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            callBack.onMessage(false, "alias或aliasType为空");
            return;
        }
        aliases.put(aliasType, alias);
        callBack.onMessage(true, "设置别名成功: " + aliasType + "=" + alias);
    }

    public synchronized void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            callBack.onMessage(false, "alias或aliasType为空");
        } else if (alias.equals(aliases.get(aliasType))) {
            aliases.remove(aliasType);
            callBack.onMessage(true, "删除别名成功: " + aliasType + "=" + alias);
        } else {
            callBack.onMessage(false, "别名不存在: " + aliasType + "=" + alias);
        }
    }
}
