package cip.sidecar;

import cip.setg.LcdProperty;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 *   This Property is used to control sidecar backlight brightness. 
 */
public class SidecarBrightnessProperty extends LcdProperty 
{

	private SidecarControl sidecarControl = null;
	
	private int index;
	
	/**
	 * Construct the sidecar brightness property.
	 * @param aindex index of sidecar brightness to be set.
	 */
	public SidecarBrightnessProperty(int aindex)
	{
		// 10 is passed to LcdProperty unchanged.
		super(10);
		index=aindex;
	}
	
	/**
	 * Default constructor.
	 */
	public SidecarBrightnessProperty()
	{
		super(10);
	}
	
	/**
	 * Get a property tag.
	 * @param hsindex Sidecar index.
	 * @return Property tag.
	 */
	public static String getPropertyTag(int hsindex)
	{
		return "device.settings.sidecar.brightness." + hsindex;
	}
		
	/**
	 * Sets the brightness level and passes it to the sidecar.
	 */
	public void setBrightness(int abrightness)
	{
		// Accepts only 0 to 15, and only a change; values outside the range, or equal to the
		// current one, are dropped silently.
		if ((abrightness != level) && (abrightness >= 0) && (abrightness <= 15))
		{
			level = abrightness;
			setPropertyChanged();
			// Without a SidecarControl service the level is still stored and marked changed, just
			// not sent.
			if (resolveControl() != null)
				resolveControl().setBrightness(index, level);											
		}	
	}
	
	@Override
	public void readAttributes(java.io.DataInput in) throws java.io.IOException
	{
		// The level is read before the index, so this must match the order super.writeAttributes
		// and writeInt use.
		int value = in.readInt();
		index = in.readInt();
		setBrightness(value);
	}
	
	@Override
	public void writeAttributes(java.io.DataOutput out) throws java.io.IOException
	{
		super.writeAttributes(out);
		out.writeInt(index);
	}
	
	@Override
	public int getClassVersion()
	{
		return 1;
	}
		
	/**
	 * The control is looked up lazily and kept once found; a missing service is tried again on the
	 * next call.
	 */
	private SidecarControl resolveControl() 
	{
		if (sidecarControl == null)
		{
			ServiceLocator service = SystemManager.getService(SidecarControl.class);
			
			if (service != null)
			{
				sidecarControl = (SidecarControl)service.getInterface(SidecarControl.class);
			}
		}
		return sidecarControl;
	}
	
}
