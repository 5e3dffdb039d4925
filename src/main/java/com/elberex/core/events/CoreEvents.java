/*
 * Defines the event types sent on the app event bus. Most carry no data, and listeners tell them
 * apart by class alone. SyncError and SyncSuccess extend SyncDone, so a check for SyncDone matches
 * all three. IsNewChanged, AccessCodeNeeded and PhoneStateChangedEvent carry a module id, an error
 * object and a phone state.
 */
package com.elberex.core.events;

public class CoreEvents {

    public static class DataDrop extends AppEvent {
    }

    public static class Maintenance extends AppEvent {
    }

    public static class Login extends AppEvent {
    }

    public static class Logout extends AppEvent {
    }

    public static class ApplicationOpened extends AppEvent {
    }

    public static class LocaleChanged extends AppEvent {
    }

    public static class ApplicationClosed extends AppEvent {
    }

    public static class UpdateDrawer extends AppEvent {
    }

    public static class ShowBlockingMessage extends AppEvent {

    }

    public static class RestartNeededWithDialog extends AppEvent {

    }

    public static class RestartNeeded extends AppEvent {

    }

    public static class ManagerAccessDenied extends AppEvent {
    }

    public static class UserIsNotManager extends AppEvent {
    }

    public static class ManagerDoesNotHaveInferior extends AppEvent {
    }

    public static class CompanyDisabled extends AppEvent {
    }

    public static class OutOfMemory extends AppEvent {
    }

    public static class IsRemoveOrder extends AppEvent {
    }

    public static class NeedUpdate extends AppEvent {
    }

    public static class SyncDone extends AppEvent {
    }

    /**
     * Being a SyncDone subclass, an instanceof SyncDone test is also true for this event and for
     * SyncSuccess.
     */
    public static class SyncError extends SyncDone {
    }

    public static class SyncSuccess extends SyncDone {
    }


    /**
     * Carries an int module id set at construction and never changed.
     */
    public static class IsNewChanged extends AppEvent {

        private final int moduleId;

        public IsNewChanged(int moduleId) {
            this.moduleId = moduleId;
        }

        public int getModuleId() {
            return moduleId;
        }
    }

    public static class AccessCodeNeeded extends AppEvent {
        /**
         * Typed as Object, so receivers must cast it to whatever the sender put in.
         */
        private final Object errorLog;

        public AccessCodeNeeded(Object errorLog) {
            this.errorLog = errorLog;
        }

        public Object getErrorLog(){
            return errorLog;
        }
    }

    public static class AccessCodeEntered extends AppEvent {
    }

    public static class AccessCodeScreenExit extends AppEvent {
    }
    public static class PhoneStateChangedEvent extends AppEvent {
        /**
         * Package-private with no getter, so only code in this package can read the state.
         */
        final State state;

        public PhoneStateChangedEvent(State state) {
            this.state = state;
        }

        public enum State {
            IDLE,
            RINGING
        }
    }
}
