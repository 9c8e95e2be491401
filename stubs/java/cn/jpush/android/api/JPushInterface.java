// Stand-in for cn.jpush.android.api.JPushInterface (JPush, not served by a reachable registry). There is no
// push service; the alias the app sets is kept in the SharedPreferences file "jpush" under "alias", as a
// device keeps it between runs.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                .edit().putString("alias", alias).apply();
    }
}
