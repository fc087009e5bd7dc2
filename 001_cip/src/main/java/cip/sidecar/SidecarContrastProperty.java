package cip.sidecar;

import cip.setg.LcdProperty;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 *   This Property is used to control sidecar LCD contrast. 
 */
public class SidecarContrastProperty extends LcdProperty 
{

	private SidecarControl sidecarControl = null;

	private int index;

	/**
	 * Construct the sidecar contrast property.
	 * @param aindex index of sidecar contrast to be set.
	 */
	public SidecarContrastProperty(int aindex)
	{
		// 23 is passed to LcdProperty unchanged.
		super(23);
		index=aindex;
	}
	
	/**
	 * Default constructor.
	 */
	public SidecarContrastProperty()
	{
		super(23);
	}
	
	
	/**
	 * Get a property tag.
	 * @param hsindex Sidecar index.
	 * @return Property tag.
	 */
	public static String getPropertyTag(int hsindex)
	{
		return "device.settings.sidecar.contrast." + hsindex;
	}	

	/**
	 * Sets the contrast level and passes it to the sidecar.
	 */
	public void setContrast(int acontrast)
	{
		// Accepts only 0 to 31, and only a change; other values are dropped silently.
		if ((acontrast != level) && (acontrast >= 0) && (acontrast <= 31))
		{
			level = acontrast;
			setPropertyChanged();
			if (resolveControl() != null)
				resolveControl().setContrast(index, level);									
		}	
	}
		
	@Override
	public void readAttributes(java.io.DataInput in) throws java.io.IOException
	{
		// Same field order as writeAttributes: level, then index.
		int value = in.readInt();
		index = in.readInt();		
		setContrast(value);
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
	 * Looked up lazily and kept once found; a null result is retried on the next call.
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
