package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's GrantableRequest (not served). */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
