/*
 * Checked exception pairing a message with an integer error code. toString appends the code in
 * parentheses, so code 5 prints as the superclass text followed by " (5)".
 */
package cip.mmgr;

/**
 * Exception carrying a media manager error code.
 */

public class MediaManagerException extends Exception
{
    private int errorCode;
    
    public MediaManagerException(int errorCode, String description)
    {
        super(description);
        this.errorCode = errorCode;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
    
    @Override
    public String toString()
    {
        return super.toString()+" ("+errorCode+")";
    }
}
