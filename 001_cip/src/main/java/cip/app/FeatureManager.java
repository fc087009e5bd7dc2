/*
 * Service interface through which a feature reports that its data changed.
 */
package cip.app;

import cip.sys.Service;

public interface FeatureManager extends Service {

    void featureChanged(final Feature feature);
}
