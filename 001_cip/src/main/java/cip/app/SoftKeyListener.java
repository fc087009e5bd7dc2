/*
 * Implemented by AppEnvironment and SoftkeyManager to react when a FeatureBinding is bound or
 * unbound.
 */
package cip.app;

interface SoftKeyListener {
	void onSoftKeyBound(FeatureBinding keyFeature);
	void onSoftKeyUnbound(FeatureBinding keyFeature);
}
