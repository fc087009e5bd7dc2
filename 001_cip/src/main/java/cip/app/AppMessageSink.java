/*
 * Receives messages and turns those of ItemListener's family back into calls on the wrapped
 * ItemListener.
 */
package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class AppMessageSink implements MessageSink {
   private final ItemListener target;

   public AppMessageSink(ItemListener target) {
      this.target = target;
   }

   @Override
   public void sinkMessage(Message message) {
      dispatch(this.target, message);
   }

   private static void dispatch(ItemListener listener, Message message) {
      // Families are matched by id, not by instance; messages of any other family are ignored.
      if(message.getFamily().getId() == ItemListener.factory.getId()) {
         MessageWithParams paramMessage = (MessageWithParams)message;
         ApplicationEnvironment env = (ApplicationEnvironment)paramMessage.getParam1();
         // Ids 0 to 4 map to add, remove, move, update and select. Parameter 1 is the
         // ApplicationEnvironment in every case, and only a move also reads a boxed Integer from
         // parameter 2. Other ids do nothing.
         switch(message.getID()) {
         case 0:
            listener.addItem(env);
            break;
         case 1:
            listener.removeItem(env);
            break;
         case 2:
            listener.moveItem(env, ((Integer)paramMessage.getParam2()).intValue());
            break;
         case 3:
            listener.updateItem(env);
            break;
         case 4:
            listener.selectItem(env);
         }
      }

   }
}
