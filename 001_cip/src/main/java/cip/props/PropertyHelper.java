/*
 * Static helpers that create, update and commit typed properties held by the property manager
 * returned by SystemManager.getPropertyManager(). The create methods add a new persisted property
 * when the name is unknown. Otherwise they optionally overwrite the existing value, and for match
 * and min/max kinds the allowed values or bounds, without committing. The commit methods look the
 * property up; most set and commit only a changed value. When the name is missing, they call the
 * matching create method and then fetch the new instance by name to commit it. Every lookup casts
 * to the expected type, so a name already registered with another property type raises
 * ClassCastException.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.sys.SystemManager;

import java.util.Arrays;

public class PropertyHelper {

	/**
	 * A private constructor to prevent instantiation.
	 */
	private PropertyHelper() {}

	/**
	 * Returns true when the value was written, either because it differed from the stored one or
	 * because the property had to be created. A stored "a" with value "a" is left untouched and
	 * returns false.
	 */
	public static boolean commitStringProperty(String name, String value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		StringProperty sp;
		boolean propertyChanged = false;

		if(pm.propertyExists(name)) {
			sp = (StringProperty)pm.getProperty(name);
			// The comparison uses equals, so a change in letter case counts as a new value, unlike
			// commitStringMatchProperty.
			if(!sp.getValue().equals(value)) {
				sp.setValue(value);
				sp.commit();
				propertyChanged = true;
			}
		} else {
			createStringProperty(name, value, true);
			propertyChanged = true;
			// createStringProperty returns nothing, so the new instance has to be looked up by
			// name before it can be committed.
			sp = (StringProperty)pm.getProperty(name);
			sp.commit();
		}
		return propertyChanged;
	}
	
	/**
	 * Follows the same flow as commitStringProperty but reports nothing, so a caller cannot tell
	 * whether a write or commit happened.
	 */
	public static void commitByteProperty(String name, byte value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		ByteProperty bp;

		if(pm.propertyExists(name)) {
			bp = (ByteProperty)pm.getProperty(name);
			if(bp.getValue() != value) {
				bp.setValue(value);
				bp.commit();
			}
		} else {
			createByteProperty(name, value, true);

			bp = (ByteProperty)pm.getProperty(name);
			bp.commit();
		}
	}
	
	public static void commitBooleanProperty(String name, boolean value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		BooleanProperty bp;

		if(pm.propertyExists(name)) {
			bp = (BooleanProperty)pm.getProperty(name);
			if(bp.getValue() != value) {
				bp.setValue(value);
				bp.commit();
			}
		} else {
			createBooleanProperty(name, value, true);

			bp = (BooleanProperty)pm.getProperty(name);
			bp.commit();
		}
	}
	
	public static boolean commitIntegerProperty(String name, int value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		IntegerProperty ip;
		boolean propertyChanged = false;

		if(pm.propertyExists(name)) {
			ip = (IntegerProperty)pm.getProperty(name);
			// Example: a stored 7 and value 5 sets and commits 5 and returns true, while a stored
			// 5 returns false with no commit.
			if(ip.getValue() != value) {
				ip.setValue(value);
				ip.commit();
				propertyChanged = true;
			}
		} else {
			createIntegerProperty(name, value, true);
			propertyChanged = true;
			ip = (IntegerProperty)pm.getProperty(name);
			ip.commit();
		}
		return propertyChanged;
	}
	
	/**
	 * An existing property has its persist flag brought in line even when updateValue is false.
	 * Its value is replaced only when updateValue is true, and nothing is committed here.
	 */
	public static void createStringProperty(String name, String value, boolean updateValue, boolean persist) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		StringProperty sp;

		if(pm.propertyExists(name)) {
			sp = (StringProperty)pm.getProperty(name);
			if(sp.isPersisted()!=persist) {
				sp.setPersist(persist);
			}
			if(updateValue) {
				sp.setValue(value);
			}
		} else {
			pm.addProperty(new StringProperty(value), name, persist);
		}
	}
	
	/**
	 * Shorthand that always asks for a persisted property.
	 */
	public static void createStringProperty(String name, String value, boolean updateValue) {
		createStringProperty(name, value, updateValue, true);
	}
	
	/**
	 * Unlike the four-argument string variant, an existing property keeps its persist setting; a
	 * new one is always added with persist true.
	 */
	public static void createByteProperty(String name, byte value, boolean updateValue) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		ByteProperty bp;

		if(pm.propertyExists(name)) {
			if(updateValue) {
				bp = (ByteProperty)pm.getProperty(name);
				bp.setValue(value);
			}
		} else {
			pm.addProperty(new ByteProperty(value), name, true);
		}
	}
	
	public static void createBooleanProperty(String name, boolean value, boolean updateValue) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		BooleanProperty bp;

		if(pm.propertyExists(name)) {
			if(updateValue) {
				bp = (BooleanProperty)pm.getProperty(name);
				bp.setValue(value);
			}
		} else {
			pm.addProperty(new BooleanProperty(value), name, true);
		}
	}
	
	public static void createIntegerProperty(String name, int value, boolean updateValue) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		IntegerProperty ip;

		if(pm.propertyExists(name)) {
			if(updateValue) {
				ip = (IntegerProperty)pm.getProperty(name);
				ip.setValue(value);
			}
		} else {
			pm.addProperty(new IntegerProperty(value), name, true);
		}
	}
	
	/**
	 * Sets the value of an existing string property without committing it. An unknown name adds a
	 * new persisted property instead. Add failures and an invalid name are only logged at INFO
	 * level, while a property of another type still throws ClassCastException.
	 */
	public static void editStringProperty(String name, String value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();

		try {
			((StringProperty)pm.getProperty(name)).setValue(value);
		} 
		catch(NoSuchPropertyException e) {
			StringProperty sp = new StringProperty(value);
			try {
				pm.addProperty(sp, name, true);
			} catch (PropertyException pe) {
				if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
					PropertyLogger.cLogger.info("PropertyHelper() - Static", "?", 
					"Encountered property exception: " + pe.toString());
				}
			}
		} catch (InvalidPropertyNameException e){
			if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
				PropertyLogger.cLogger.info("PropertyHelper() - Static", "?", 
				"Invalid Property Name: " + e.toString());
			}
		}		
	}
	
	public static boolean commitStringMatchProperty(String name, String value, String[] match) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		StringMatchProperty smp;
		boolean propertyChanged = false;

		// The stored value is compared against the lower-cased input, so "ON" and "on" count as
		// the same value and return false.
		String lowerValue = value.toLowerCase();
		
		if(pm.propertyExists(name)) {
			smp = (StringMatchProperty)pm.getProperty(name);
			if(!smp.getValue().equals(lowerValue)) {
				smp.setValue(lowerValue);
				smp.commit();
				propertyChanged = true;
			}
		} else {
			// createStringMatchProperty receives the value as given; it does its own lower-casing
			// only on its update path.
			createStringMatchProperty(name, value, true, match);
			propertyChanged = true;
			smp = (StringMatchProperty)pm.getProperty(name);
			smp.commit();
		}
		return propertyChanged;
	}
	
	public static void commitMinMaxByteProperty(String name, byte value, byte min, byte max) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		MinMaxByteProperty mmbp;

		// No comparison is made here: an existing property is set and committed on every call, and
		// min and max are used only when the property is created.
		if(pm.propertyExists(name)) {
			mmbp = (MinMaxByteProperty)pm.getProperty(name);
			mmbp.setValue(value);
			mmbp.commit();
		} else {
			createMinMaxByteProperty(name, value, true, min, max);
			mmbp = (MinMaxByteProperty)pm.getProperty(name);
			mmbp.commit();
		}
	}
	
	/**
	 * Bounds apply only on creation; for an existing property only the value is compared, set and
	 * committed, and its min and max stay as they are.
	 */
	public static boolean commitMinMaxIntegerProperty(String name, int value, int min, int max) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		MinMaxIntegerProperty mmip;
		boolean propertyChanged = false;

		if(pm.propertyExists(name)) {
			mmip = (MinMaxIntegerProperty)pm.getProperty(name);
			if(mmip.getValue() != value) {
				mmip.setValue(value);
				mmip.commit();
				propertyChanged = true;
			}
		} else {
			createMinMaxIntegerProperty(name, value, true, min, max);
			propertyChanged = true;
			((IntegerProperty)pm.getProperty(name)).commit();
		}
		return propertyChanged;
	}
	
	/**
	 * Same change-or-create logic as commitIntegerProperty, with a short value.
	 */
	public static boolean commitShortProperty(String name, short value) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		ShortProperty sp;
		boolean propertyChanged = false;

		if(pm.propertyExists(name)) {
			sp = (ShortProperty)pm.getProperty(name);
			if(sp.getValue() != value) {
				sp.setValue(value);
				sp.commit();
				propertyChanged = true;
			}
		} else {
			createShortProperty(name, value, true);
			propertyChanged = true;
			sp = (ShortProperty)pm.getProperty(name);
			sp.commit();
		}
		return propertyChanged;
	}
	
	/**
	 * For an existing property, the allowed values are replaced only when the arrays differ
	 * element by element under Arrays.equals. updateDB controls only whether the lower-cased value
	 * is written.
	 */
	public static void createStringMatchProperty(String name, String value, boolean updateDB, String[] matches) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();

		if(pm.propertyExists(name)) {
			if( ! Arrays.equals( matches, ((StringMatchProperty)pm.getProperty(name)).getAllowedValues() ) ) {
				((StringMatchProperty)pm.getProperty(name)).setAllowedValues(matches);
			}
			if(updateDB) {
				((StringMatchProperty)pm.getProperty(name)).setValue(value.toLowerCase());
			}
		} else {
			pm.addProperty(new StringMatchProperty(value, matches), name, true);
		}
	}
	
	/**
	 * For an existing property, min and max are each updated only when they differ, and addToRMS
	 * only decides whether the value is also set.
	 */
	public static void createMinMaxByteProperty(String name, byte value, boolean addToRMS, byte min, byte max) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();

		if(pm.propertyExists(name)) {
			if(((MinMaxByteProperty)pm.getProperty(name)).getMinValue()!=min) {
				((MinMaxByteProperty)pm.getProperty(name)).setMinValue(min);
			}
			if(((MinMaxByteProperty)pm.getProperty(name)).getMaxValue()!=max) {
				((MinMaxByteProperty)pm.getProperty(name)).setMaxValue(max);
			}
			if(addToRMS) {
				((MinMaxByteProperty)pm.getProperty(name)).setValue(value);
			}
		} else {
			// The constructor takes max before min, the reverse of this method's parameter order.
			pm.addProperty(new MinMaxByteProperty(value, max, min), name, true);
		}
	}
	
	public static void createShortProperty(String name, short value, boolean updateValue) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		ShortProperty sp;

		if(pm.propertyExists(name)) {
			if(updateValue) {
				sp = (ShortProperty)pm.getProperty(name);
				sp.setValue(value);
			}
		} else {
			pm.addProperty(new ShortProperty(value), name, true);
		}
	}

	
	/**
	 * Mirrors createMinMaxByteProperty for int bounds: bounds are updated when they differ, and
	 * the value only when addToRMS is true.
	 */
	public static void createMinMaxIntegerProperty(String name, int value, boolean addToRMS, int min, int max) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();

		if(pm.propertyExists(name)) {
			if(((MinMaxIntegerProperty)pm.getProperty(name)).getMinValue()!=min) {
				((MinMaxIntegerProperty)pm.getProperty(name)).setMinValue(min);
			}
			if(((MinMaxIntegerProperty)pm.getProperty(name)).getMaxValue()!=max) {
				((MinMaxIntegerProperty)pm.getProperty(name)).setMaxValue(max);
			}
			if(addToRMS) {
				((MinMaxIntegerProperty)pm.getProperty(name)).setValue(value);
			}
		} else {
			// As in the byte variant, max precedes min in the constructor call.
			pm.addProperty(new MinMaxIntegerProperty(value, max, min), name, true);
		}
	}
	
}
