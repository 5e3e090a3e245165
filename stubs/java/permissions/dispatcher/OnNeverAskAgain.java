package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's annotation of the same name (not served): a marker only. */
public @interface OnNeverAskAgain {
    String[] value();
}
