/*
 * Links one Feature to the SoftKeyListener that shows it. The constructor rejects nulls and makes
 * this binding the feature's manager, so the feature reports its changes through featureChanged.
 * Those changes reach the listener as onSoftKeyBound only once an invocation id other than -1 has
 * been set. onInvoke first unbinds the key when the feature wants that invocation, then invokes
 * the feature. Two bindings are equal when they hold the same feature instance with the same
 * enabled state and label.
 */
package cip.app;

final class FeatureBinding implements FeatureManager {
    private final SoftKeyListener listener;
    private final Feature feature;
    /**
     * -1 means no invocation id is set, so the binding counts as unregistered.
     */
    private int invocationId;
    
    public FeatureBinding(final SoftKeyListener listener, final Feature feature) {
        this.invocationId = -1;
        if (feature == null) {
            throw new IllegalArgumentException("feature cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        this.listener = listener;
        this.feature = feature;
        feature.setManager(this);
    }
    
    @Override
    public void featureChanged(final Feature feature) {
        if (this.isRegistered()) {
            this.listener.onSoftKeyBound(this);
        }
    }
    
    void onInvoke(final int params) {
        if (this.feature.wantsInvocation(params)) {
            this.listener.onSoftKeyUnbound(this);
        }
        this.feature.invokeFor(params);
    }
    
    final boolean isRegistered() {
        return this.invocationId != -1;
    }
    
    final boolean isEnabled() {
        return this.feature.isEnabled();
    }
    
    final void setInvocationId(final int invocationId) {
        this.invocationId = invocationId;
    }
    
    final int getInvocationId() {
        return this.invocationId;
    }
    
    final Feature getFeature() {
        return this.feature;
    }
    
    final void detach() {
        // Clears the manager set in the constructor, so the feature no longer reports to this
        // binding.
        this.feature.setManager(null);
    }
    
    @Override
    public boolean equals(final Object rhs) {
        if (rhs instanceof FeatureBinding) {
            final FeatureBinding target = (FeatureBinding)rhs;
            if (target.isEnabled() == this.isEnabled() && target.feature == this.feature && target.feature.getLabel().equals(this.feature.getLabel())) {
                return true;
            }
        }
        return false;
    }
}
