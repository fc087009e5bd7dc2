/*
 * FormCallback that ignores every call and holds no state; each void method has an empty body.
 */
package cip.service;

import cip.app.Feature;

final class NullFormCallback implements FormCallback {

    @Override
    public void onHeader(String template) {
    }

    @Override
    public void onInput(String name) {
    }

    @Override
    public void onFooter(String template) {
    }

    @Override
    public void onIndex(int index) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean handleFeature(Feature feature, int mask) {
        // Returns false for every feature and mask.
        return false;
    }
}
