/*
 * Send-blessings screen whose behavior comes from a SendToDelegate supplied to its base activity.
 */
package com.zentaria.iportal.send.blessings.aty;

import com.zentaria.iportal.send.blessings.delegate.BaseDelegate;
import com.zentaria.iportal.send.blessings.delegate.SendToDelegate;

public class AtySendBlessings extends AtyBaseSendBlessings {

    @Override
    public BaseDelegate createDelegate() {
        return new SendToDelegate();
    }
}
