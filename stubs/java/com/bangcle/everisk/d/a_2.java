// Stand-in for the Bangcle everisk SDK (com.bangcle.everisk, a vendor SDK no registry serves): only the member this
// app calls, under its decompiled name. a(Context) starts the risk monitoring; nothing is monitored or reported here.
package com.bangcle.everisk.d;

import android.content.Context;

public class a_2 {
    private a_2() {
    }

    public static void a(Context context) {
    }
}
