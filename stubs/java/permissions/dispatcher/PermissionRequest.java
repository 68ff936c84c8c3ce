// Stand-in for PermissionsDispatcher (permissions.dispatcher, not served by any registry): only the members this app uses.
// The app writes its dispatcher code by hand (no annotation processor runs); the annotations only mark the methods.
package permissions.dispatcher;

/** A pending request shown with a rationale: proceed() asks for the permission, cancel() gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
