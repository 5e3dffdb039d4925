// Stand-in for the app's REST server (which can't be had here): the state the whole server is in.
package com.elberex.stubserver;

/**
 * Whether the server works normally or answers every call with the error of its state:
 * maintenance (503), the company disabled (423), the manager's access denied (403). It works
 * normally until {@link #set} puts it in a state.
 */
public final class AppState implements Area {

    public static final int NORMAL = 0;
    public static final int MAINTENANCE = 503;
    public static final int COMPANY_DISABLED = 423;
    public static final int MANAGER_ACCESS_DENIED = 403;

    private int state = NORMAL;

    public synchronized void set(int state) {
        this.state = state;
    }

    @Override
    public synchronized Answer open(Call call) {
        return state == NORMAL ? null : Answer.error(state, "Server state " + state, null);
    }
}
