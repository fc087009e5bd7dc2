package cip.props;

import java.util.Enumeration;

/**
 * A service interface for the property manager.
 */
public interface PropertyManagerServices {

	/**
	 * Get a system property.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @return <i>The <b>Property</b> having the <b>fullPath</b> in the System
	 * Properties database.</i>
	 */
	public Property getProperty(final String fullPath);

	/**
	 * Add a property to the system property manager/store.
	 *
	 * @param property <i>The <b>Property</b> to be added.</i>
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 */
	public void addProperty(Property property, String fullPath);

	/**
	 * Add a property to the system property manager/store.
	 *
	 * @param property <i>The <b>Property</b> to be added.</i>
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @param transientOnly <i>The specifier for transient behavior -OR- for
	 * persistent behavior.</i>
	 */
	public void addProperty(Property property, String fullPath, boolean transientOnly);

	/**
	 * Add a property to the system property manager/store.
	 *
	 * @param property <i>The <b>Property</b> to be added.</i>
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @param persistInitialValue <i>The initial value of the property's
	 * persistent value, -OR- <b>null</b> to "inherit" the value from the
	 * default.  If the property cannot contain this value, an exception will
	 * be thrown.</i>
	 */
	public void addProperty(Property property, String fullPath, Object persistInitialValue);

	/**
	 * Add a property to the system property manager/store.
	 *
	 * @param property <i>The <b>Property</b> to be added.</i>
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @param persistInitialValue <i>The initial value of the property's
	 * persistent value, -OR- <b>null</b> to "inherit" the value from the
	 * default.  If the property cannot contain this value, an exception will
	 * be thrown.</i>
	 */
	public void addProperty(Property property, String fullPath, boolean transientOnly, Object persistInitialValue);

	/**
	 * Remove a property from the system property manager/store.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 */
	public void removeProperty(String fullPath);

	/**
	 * Remove a property from the system property manager/store.
	 *
	 * @param property <i>The <b>Property</b> to remove.</i>
	 */
	public void removeProperty(Property property);

	/**
	 * Remove every property from the system property manager/store that starts
	 * with the specified <b>partialPath</b>.
	 *
	 * @param partialPath <i>The initial part of the fully-qualified,
	 * dot-separated path, relative to the Profile root, at which properties
	 * are rooted.  All properties rooted under this will be removed.</i>
	 */
	public void removeProperties(final String partialPath);

	/**
	 * revert all properties below the specified property path & their
	 * children to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 */
	public void revert(final String fullPath);

	/**
	 * revert all properties below the specified property path & their
	 * children (recursively) to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 * @param initialDelayMillis <i>The initial delay before the reversion
	 * process begins.</i>
	 */
	public void revert(final String fullPath, final long initialDelayMillis);

	/**
	 * revert all properties below the specified property path & their
	 * children (recursively) to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 * @param initialDelayMillis <i>The initial delay before the reversion
	 * process begins.</i>
	 * @param executionInterval <i>The interval (millis) after the initial
	 * delay, when the reversion process should be repeated.</i>
	 */
	public void revert(final String fullPath, final long initialDelayMillis, final int executionInterval);

	/**
	 * Cancel any pending reversion that may have been begun with a call to
	 * revert(String, long, int).
	 */
	public void cancelRevert(final String fullPath);

	/**
	 * commit all properties below the specified property path & their
	 * children to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 */
	public void commit(final String fullPath);

	/**
	 * commit all properties below the specified property path & their
	 * children (recursively) to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 * @param initialDelayMillis <i>The initial delay before the commit
	 * process begins.</i>
	 */
	public void commit(final String fullPath, final long initialDelayMillis);

	/**
	 * commit all properties below the specified property path & their
	 * children (recursively) to their persistent values.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"  This may be a property group root OR an
	 * individual property path.</i>
	 * @param initialDelayMillis <i>The initial delay before the commit
	 * process begins.</i>
	 * @param executionInterval <i>The interval (millis) after the initial
	 * delay, when the commit process should be repeated.</i>
	 */
	public void commit(final String fullPath, final long initialDelayMillis, final int executionInterval);

	/**
	 * Cancel any pending commit that may have been begun with a call to
	 * commit(String, long, int).
	 */
	public void cancelCommit(final String fullPath);

	/**
	 * Flush all existing property changes (and timers) to the underlying
	 * persistent store.
	 */
	public void flushProperties();

	/**
	 * Obtain a list of all properties rooted at the specified path.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @return <i>An <b>Enumeration</b> of Profile Property names (Strings),
	 * rooted at the specified path & relative to the root of the Profile.
	 * </i>
	 */
	public Enumeration getProperties(String fullPath);

	/**
	 * Add a <b>IPropertyListener</b> to be notified when any property changes.
	 *
	 * @param listener <i>The listener to be notified of interesting property
	 * actions.</i>
	 */
	public void addListener(final IPropertyListener listener);

	/**
	 * Add a <b>IPropertyListener</b> to be notified when a specific property
	 * changes.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 * @param listener <i>The listener to be notified of interesting property
	 * actions.</i>
	 */
	public void addListener(final IPropertyListener listener, final String fullPath);

	/**
	 * Remove a property listener.
	 *
	 * @param listener <i>The property listener to be removed.</i>
	 */
	public void removeListener(final IPropertyListener listener);

	/**
	 * Remove a property listener that was registered for a specific property/
	 * fully qualified path.
	 *
	 * @param listener <i>The property listener to be removed.</i>
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 */
	public void removeListener(final IPropertyListener listener, final String fullPath);

	/**
	 * @param fullPath <i>The fully-qualified, dot-separated path, relative to
	 * the Profile root, at which the property is rooted.  For example, the
	 * root property path for a device's CID property would =
	 * "MX.Devices.Master.<device>"</i>
	 */
	public void setPersistProperty(String fullPath, boolean persist);

	/**
	 * Check whether a property exists at the given path.
	 *
	 * @param fullPath <i>The fully-qualified, dot-separated path.  For example,
	 * the given property path for a device's CID property would =
	 * "MX.Devices.Master.<device>.CID"</i>
	 */
	public boolean propertyExists(String fullPath);

	/**
	 * Trigger an immediate fetch.
	 */
	public void triggerFetch();

}
