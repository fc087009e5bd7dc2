/*
 * Service interface that exposes one shared default message family, created by FamilyFactory.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface AppFeature2 extends Service {
   MessageFamily defaultFeature = new FamilyFactory();
}
