package cip.pool;

public class ByteOrderUtil
  {
  // Reverse the order of the four bytes of an int.
  public static int reverseByteOrder(int x)
    {
    // Example: 0x11223344 becomes 0x44332211; the masks drop the sign bits that >> copies in.
    return (x << 24) | ((x << 8) & 0xff0000) | ((x >> 8) & 0xff00) | ((x >> 24) & 0xff);
    }
  }
