package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's PermissionRequest (not served). */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
