package cip.tftp;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Runs the calls made on TftpService's TftpServiceApi handle on the service's queue: a request
 * goes to the transfer queue, a cancel and a type-of-service change to the service.
 */
final class TftpQueueInitializer implements MessageSink
{
     private final TftpService service;

     TftpQueueInitializer( TftpService service )
     {
          this.service = service;
     }

     public void sinkMessage( Message message )
     {
          MessageWithParams call = (MessageWithParams) message;
          // Param layout depends on the id: REQUEST carries the TftpRequest itself, CANCEL source,
          // destination and listener, CHANGE_TOS an Integer.
          switch ( call.getID() )
          {
               case TftpDefaultInterface.REQUEST:
                    // Only queued here; the transfer starts from requestQueue, not on this call.
                    service.requestQueue.enqueue( (TftpRequest) call.getParam1() );
                    break;
               case TftpDefaultInterface.CANCEL:
                    service.cancel( (String) call.getParam1(), (String) call.getParam2(),
                         (TftpResponseListener) call.getParam3() );
                    break;
               case TftpDefaultInterface.CHANGE_TOS:
                    // The value changeTos returns is dropped on this path.
                    service.changeTos( ( (Integer) call.getParam1() ).intValue() );
                    break;
               // Unknown ids are ignored without any answer.
               default:
          }
     }
}
