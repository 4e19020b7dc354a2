package me.bakumon.moneykeeper;

/**
 * A permission request being built over one permission source.
 */
public final class PermissionBuilder {
    final PermissionSource source;

    public PermissionBuilder(PermissionSource source) {
        this.source = source;
    }
}
