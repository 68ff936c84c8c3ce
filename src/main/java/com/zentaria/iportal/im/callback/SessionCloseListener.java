package com.zentaria.iportal.im.callback;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Service listener for the IM connector that only cares about a session going away: subclasses
 * implement sessionDestroyed; the other connector events are ignored.
 */
public abstract class SessionCloseListener implements IoServiceListener {

    @Override
    public void serviceActivated(IoService service) throws Exception {
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
    }

    @Override
    public void serviceDeactivated(IoService service) throws Exception {
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
    }

    @Override
    public abstract void sessionDestroyed(IoSession session) throws Exception;
}
