/*
 * Reacts to device property changes by name and forwards the values to task.instance. It keeps the
 * charset and unicode state so that a combined accepted-charset value can be rebuilt whenever
 * either one changes. Boolean properties select a log code or trigger the fully-registered notice;
 * string properties are forwarded as they are.
 */
package device.http;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;

/**
 * Class used to listen for RMS property settings to obtain device-specific
 * configuration parameters.
 */
class HttpPropertyListener implements IPropertyListener {
    /**
     * Last charset seen; this and unicodeSupported both feed getCharsetHeader, so each change
     * re-sends the header built from the latest pair.
     */
    private String charset;
    private boolean unicodeSupported;
    final HttpTask task;

    /**
     * Constructor for Http property listener class
     *
     * @param task
     */
    HttpPropertyListener(HttpTask task) {
        this.task = task;
        this.charset = "";
        this.unicodeSupported = false;
    }

    /* (non-Javadoc)
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    public void propertyChanged(Property property) {
        String name = property.getName();

        // Names are compared exactly, so a name with different case falls through to the string
        // branch.
        if (name.equals("device.callagent.unicodesupported")) {
            unicodeSupported = ((BooleanProperty)property).getValue();
            task.instance.logMessage(getCharsetHeader());

        } else if (name.equals("device.settings.config.vendorconfig.webaccess")) {

            if (((BooleanProperty) property).getValue() == true) {
                task.instance.logCode(1);
            } else  {
                task.instance.logCode(0);
            }

        } else if (name.equals("device.settings.fullyregistered")) {

            // Only a true value is acted on; a false value is ignored.
            if (((BooleanProperty) property).getValue() == true) {
                if  (HttpLogger.isLoggable (LogLevel.INFO)) {
                    HttpLogger.clientLogger.logWarning ("HttpTask",
                        "?", "FullyRegistered [TRUE], Calling NativeHttpTask.onFullyRegistered()");
                }
                task.instance.notifyFullyRegistered();
            }
            //else not interested

        } else { // String property: Language Code or Charset
            // Any name not matched above lands here and is cast to StringProperty, so a non-string
            // property under another name fails the cast; string names not listed below are
            // ignored.
            StringProperty strProperty = (StringProperty)property;
            if (name.equals("device.settings.config.authenticationurl")) {
                task.instance.logInfo(strProperty.getValue());
            } else if (name.equals("device.settings.config.proxyserverurl")) {
                task.instance.logWarning(strProperty.getValue());
            } else if (name.equals("device.settings.config.localization.userlocale.charset")) {
                charset = strProperty.getValue();
                task.instance.logMessage(getCharsetHeader());
            } else if (name.equals("device.settings.config.localization.userlocale.languagecode")) {
                task.instance.logError(strProperty.getValue());
            }
        }
    }

    /* (non-Javadoc)
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    public void propertyRemoved(Property property) {
    }

    /* (non-Javadoc)
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    public void propertyAdded(Property property) {
    }

    /**
     * Function to process character set header
     *
     * @return the accepted charset header value
     */
    private String getCharsetHeader()
    {
        String header = charset;

        // Example: charset iso-8859-1 with unicode on gives utf-8,iso-8859-1;q=0.8, which ranks
        // utf-8 first; with unicode off the charset is returned alone.
        if (unicodeSupported)
            header = "utf-8," + header + ";q=0.8";

        return header;
    }

}
