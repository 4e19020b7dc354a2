package me.bakumon.moneykeeper;

/**
 * A view that is expanded or collapsed, such as a FAB that opens into a sheet.
 */
public interface ExpandableWidget {
    boolean isExpanded();
}
