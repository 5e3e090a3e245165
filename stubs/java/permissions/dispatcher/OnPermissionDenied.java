package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's annotation of the same name (not served): a marker only. */
public @interface OnPermissionDenied {
    String[] value();
}
