/*
 * Static helpers that return the default port, return the configName field of an
 * XmlDefaultConfigObject, and provide normalizeValue, which UdiInfo.getDescription applies to the
 * model string.
 */
package cip.cfg;

import codec.xml.XmlDefaultConfigObject;

class ConfigDefaults
{
      static final int getDefaultPort()
      {
              return ConfigDefaults.defaultPort;
      }
      
      static final String getConfigName(XmlDefaultConfigObject configObject)
      {
              return configObject.configName;
      }

      static final String normalizeValue(String value)
      {
        String deviceKey = "";      
        
        return deviceKey;
      }

      private static int defaultPort = 30016;
}
