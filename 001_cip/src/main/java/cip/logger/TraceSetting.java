/*
 * A named trace switch with a type, a key, a level text stored as category, a description and an
 * enabled flag. It is saved as one pipe-separated line and can be read back from one. Equality and
 * hashing use only the key, which is what lets the trace tables in TraceManagerService find and
 * replace a setting by key.
 */
package cip.logger;

import cip.io.DeviceFileWriter;

import java.util.StringTokenizer;

public class TraceSetting {
    private String name;

    private String type;

    private String category;

    private String key;

    private String description;

    private String levels;

    public boolean enabled;

    /**
     * Passes a single space as category, so a setting built this way is written with a blank level
     * field.
     */
    public TraceSetting(String name, String type, String key, String description) {
        this(name, type, " ", key, description, "all,debug,info,error,fatal,off");
    }

    public TraceSetting(String name, String type, String key, String description, String category) {
        this(name, type, category, key, description, "all,debug,info,error,fatal,off");
    }

    /**
     * An empty category, description or levels value becomes a single space. StringTokenizer skips
     * empty fields between pipes, so a saved empty field would shift every later field when the
     * line is read back.
     */
    public TraceSetting(String name, String type, String category, String key,
            String description, String levels) {
        this.enabled = false;
        this.name = name;
        this.type = type;
        this.category = category.equals("") ? " " : category;
        this.key = key;
        this.description = description.equals("") ? " " : description;
        this.levels = levels.equals("") ? " " : levels;
    }

    public TraceSetting(String name, String type, String key, String description,
            String category, boolean enabled) {
        this(name, type, category, key, description, "all,debug,info,error,fatal,off");
        this.enabled = enabled;
    }
    
    public String getType() {
        return this.type;
    }

    public String getCategory() {
        return this.category;
    }

    public String getKey() {
        return this.key;
    }

    public String getDescription() {
        return this.description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    /**
     * getClass is compared exactly, so an instance of a subclass never equals a TraceSetting, even
     * when the keys match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != this.getClass()
                || !((TraceSetting) other).key.equals(this.key))
            return false;
        return true;
    }

    /**
     * Writes the fields as jvm|type|key|category|description|, with a leading # when the setting
     * is disabled. A null field is appended as the text null.
     */
    public void writeTo(DeviceFileWriter fileoutput) {
    	StringBuffer buffer = new StringBuffer();
        // disabled entries are written commented out
        if(!enabled){
        	buffer.append("#");
        }
        buffer.append("jvm");
        buffer.append('|');
        buffer.append(getType());
        buffer.append('|');
        buffer.append(getKey());
        buffer.append('|');
        buffer.append(getCategory());
        buffer.append('|');
        buffer.append(getDescription());
        buffer.append('|');
        fileoutput.writeText(buffer.toString());
        	
    }
    
    /**
     * Tokens are read as enable marker, type, key, category and description; the key also serves
     * as the name. The setting is enabled unless the first token contains #, so "#jvm|show|K|C|D|"
     * gives a disabled show setting with key K. With fewer than five tokens nextElement throws,
     * and null is returned.
     */
    public static TraceSetting parse(String propertyEntry) {    
        TraceSetting entry = null;
    	try {
        
    	StringTokenizer st = new StringTokenizer(propertyEntry,"|");
        String enable = (String)st.nextElement();
        String type = (String)st.nextElement();
        String key = (String)st.nextElement();
        String category = (String)st.nextElement();
        String description = (String)st.nextElement();
        entry = new TraceSetting(key,type,key,description,category);
        entry.enabled = (enable.indexOf("#")<0);
    	}catch (Exception e) {
    		return null;
    	}
        
        return entry;
    }
  
    
    /**
     * Overwrites this object's fields in place and returns it, or returns null on a short line.
     * Fields read before the failure stay overwritten, and enabled is left true.
     */
    public TraceSetting load(String propertyEntry) {
        try{
    	StringTokenizer st = new StringTokenizer(propertyEntry,"|");
        enabled = true;
        String enable = (String)st.nextElement();
        type = (String)st.nextElement();
        key = (String)st.nextElement();
        category = (String)st.nextElement();
        description= (String)st.nextElement();
        enabled = (enable.indexOf("#")<0);
		return this;
        }catch (Exception e) {
        	return null;
        }
        
    }
}
