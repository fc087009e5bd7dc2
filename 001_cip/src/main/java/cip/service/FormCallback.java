package cip.service;

import cip.app.Feature;

/**
 * Events of a services form. The list screens (menus, icon and graphic menus, directories) receive
 * the list events; the input page receives the form events. A callback that does not take an event
 * ignores it, and a feature that is not handled gives false.
 */
interface FormCallback
{
    // list events
    default void onInit() {}
    /**
     * Every event has a no-op default, so a list callback and a form callback each override only
     * their own events.
     */
    default void activate(int index) {}
    default void clearItem(String target) {}
    default void highlight(String target) {}
    default void onIgnored(String target) {}
    /**
     * false tells the caller the key was not taken; ComponentScreen then passes it to the
     * response's onFeatureInvoked.
     */
    default boolean onSoftKey(Feature feature, int key) { return false; }
    default void setTitle(String title) {}
    default void setRightLabel(String label) {}
    default void isAppUriValid(String uris) {}
    default boolean dispatchFeature(Feature feature, int code) { return false; }

    // form events
    default void onHeader(String template) {}
    default void onInput(String name) {}
    default void onFooter(String template) {}
    default void onIndex(int index) {}
    default boolean handleFeature(Feature feature, int mask) { return false; }

    // both
    default void refresh() {}
    default void release() {}
}
