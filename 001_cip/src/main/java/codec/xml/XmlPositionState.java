package codec.xml;

/**
 * Lightweight container for the text, row and column of an element.
 */
public final class XmlPositionState {

    /**
     * Text entry contained w/in a specific node element.
     */
    String  text = "";
    
    /**
     * Target row.
     */
    short   row = 0;
    
    /**
     * Target column. Positive values are stored converted from 1-based to 0-based.
     */
    short   column;
    
    void setRow(short newRow) {
        row = newRow;
    }

    void setText(String newText) {
        text = newText;
    }
    
    /**
     * -1 and zero are kept as given; e.g. 1 is stored as 0 and 5 as 4.
     */
    void setColumn(short newColumn) {
        // Positive values are assumed to use base-1 indexing.
        column = (newColumn == -1 || newColumn <= 0) ? newColumn : (short)(newColumn - 1);
    }
}
