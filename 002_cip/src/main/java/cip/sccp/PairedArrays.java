package cip.sccp;

/**
 * <p>Desc: PairedArrays</p>
 */
public final class PairedArrays
{
    final byte[] bytes;
    final short[] shorts;
    
    PairedArrays (byte[] a_b, short[] a_s)
    {
        // Stays 0 when no byte is positive, which gives empty arrays.
        int count = 0;
        
        // find the position after the last positive byte
        for (int i=0;i<a_b.length;i++)
        {
            // Zero and negative bytes count as empty, but they are kept if a positive byte follows
            // them.
            if (a_b[i] > 0)
                count = i + 1;
        }
        
        // copy both arrays up to that position
        bytes = new byte[count];// same length
        System.arraycopy (a_b, 0, bytes, 0, count);
        shorts = new short[count];
        // a_s must be at least as long as count, or the copy throws.
        System.arraycopy (a_s, 0, shorts, 0, count);
    }
}
