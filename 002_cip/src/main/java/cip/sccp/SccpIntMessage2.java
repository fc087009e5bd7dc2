/*
 * Reads the body as an int into code, followed by a string into text.
 */
package cip.sccp;

import java.io.IOException;

class SccpIntMessage2 extends StringMessage
{
   @Override
   void decode(MessageReader r) throws IOException
   {
      code = r.readInt();
      text = r.readString();
   }
}
