package codec.xml;

public final class XmlDirectoryEntry {
    public final String  id;
   
    public final String label;

    public final String summary;

    public final String link;
    
    public final int    sequence;
    
    public final String image;    
    
    public final String sound;    
    
    /**
     * All values are stored unchecked; sequence is set in a different order from the parameters,
     * which has no effect.
     */
    public XmlDirectoryEntry(String id, String label, String summary, String link, int sequence, String image, String sound) {
        this.id         = id;
        this.label      = label;
        this.sequence   = sequence;
        this.summary    = summary;
        this.link       = link;
        this.image      = image;
        this.sound      = sound;
    }
}
