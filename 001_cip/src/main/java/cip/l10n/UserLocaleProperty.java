/*
 * Locale property for the user locale, whose phrase dictionaries are found among its locale items.
 * getItems gathers the item entries from several factories once and caches them. requestRemoteFile
 * keeps the items that resolve to a DictionaryProperty, and lookup searches them in that order.
 * Reading or writing attributes also reverts or commits the two optional override properties.
 */
package cip.l10n;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class UserLocaleProperty extends JarLocaleProperty {

    /**
     * Returned by getTargetLocale as the fixed target locale.
     */
    private static final LocaleId defaultLocale
        = new LocaleId( "English_United_States", "Built-In" );
    private String jarPath;
    private LocalePropertyEntry[] localeItems = null;
    private DictionaryProperty[] dictionaries = null;
    private Property primaryOverride;
    private Property secondaryOverride;
    
    
    public UserLocaleProperty() { 
        super("device.settings.config.localization.userlocale.name",
              "device.settings.config.localization.userlocale.version");
    }

    public void setPrimaryOverride(Property override) {
        primaryOverride = override;
    }
    
    public void setSecondaryOverride(Property override) {
        secondaryOverride = override;
    }
    
    @Override
    final LocaleId getTargetLocale() {
        return defaultLocale;
    }
    
    /**
     * Returns the first non-null phrase from the dictionaries. On a miss it discards the list,
     * rebuilds it from the items and searches once more, returning null if that also fails. The
     * list is built from localeItems, so getItems must already have filled that field.
     */
    public final String lookup(Integer key) {
        if (dictionaries == null) {
            requestRemoteFile();
        }

        for (int i = 0; i < dictionaries.length; i++) {
            String value = dictionaries[i].getPhrase(key);
                
            if (value != null) {
                return value;
            }
        }

        // not found: rebuild the dictionary list and try again
        dictionaries = null;
        requestRemoteFile();
        
        for (int i = 0; i < dictionaries.length; i++) {
            String value = dictionaries[i].getPhrase(key);
                
            if (value != null) {
                return value;
            }
        }
        
        return null;
    }
    
    @Override
    final LocalePropertyEntry[] getItems() {
        // Built once; the order of these calls sets the order in which the dictionaries are
        // searched.
        if (localeItems == null) {
            Vector items = new Vector();
            
            addAll(items, FontPropsFactory.getFontProperties());
            addAll(items, LocalePropsFactory.getPropertyMappings());
            addAll(items, SipLocalePropsFactory.getDictionaries());
            addAll(items, DictionaryPropsFactory.getDictionaryProperties());

            localeItems = new LocalePropertyEntry[items.size()];
            items.copyInto(localeItems);
        }
        return localeItems;
    }
    
    @Override
    final String getRemoteFileName() {
        // With the locale name English_United_States this gives English_United_States/ipc-<module
        // name>.jar; the result is also kept in jarPath.
        jarPath = getLocale().name + "/" +
            DictionaryPropsFactory.getIpcName() +
            "-" + SipLocalePropsFactory.getModuleName() + ".jar";
        
        return jarPath;
    } 
    
    private void requestRemoteFile() {
        // The instanceof test skips items whose property is not a DictionaryProperty, including
        // null results.
        if (dictionaries == null) {
            Vector vec = new Vector();
            
            for (int i = 0; i < localeItems.length; i++) {
                LocaleItemProperty curItem = getItemProperty(localeItems[i]);
                
                if (curItem instanceof DictionaryProperty) {
                    vec.add(curItem);
                }
            }

            dictionaries = new DictionaryProperty[vec.size()];
            vec.copyInto(dictionaries);
        }
    }
    
    private void addAll(Vector vector, Object[] array) {
        for (int i = 0; i < array.length; i++) {
            vector.add(array[i]);
        }
    }
    
    @Override
    final public void readAttributes( DataInput resource ) throws IOException {
        // The overrides are reverted only after the superclass has read its attributes; unset
        // overrides are skipped.
        super.readAttributes(resource);
        
        if (primaryOverride != null) {
            primaryOverride.revert();
        }
        
        if (secondaryOverride != null) {
            secondaryOverride.revert();
        }
    }
    
    @Override
    public void writeAttributes( DataOutput store ) throws IOException {
        // Likewise, the overrides are committed after the superclass write.
        super.writeAttributes(store);

        if (primaryOverride != null) {
            primaryOverride.commit();
        }
        
        if (secondaryOverride != null) {
            secondaryOverride.commit();
        }        
    }
}
